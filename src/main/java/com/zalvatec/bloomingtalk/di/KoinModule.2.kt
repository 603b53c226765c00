package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.data.preference.Pref
import com.zalvatec.bloomingtalk.util.AlarmScheduler
import com.zalvatec.bloomingtalk.util.BillingManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val viewModelModule = module { viewModelModuleDefinition() }

/**
 * single keeps one instance per Koin application, built on first request; androidContext() fails
 * unless startKoin registered a context.
 */
val alarmManagerModule = module {
    single {
        AlarmScheduler(androidContext())
    }
}

val retrofitModule = module { retrofitModuleDefinition() }

val roomModule = module { roomModuleDefinition() }

val prefModule = module {
    single {
        Pref(androidContext())
    }
}

val billingModule = module {
    single {
        BillingManager(androidContext())
    }
}

val repositoryModule = module { repositoryModuleDefinition() }

val useCaseModule = module { useCaseModuleDefinition() }

/**
 * Shared singleton, so every injector gets the same bus.
 */
val eventBusModule = module {
    single {
        EventBus()
    }
}

val tencentModule = module { tencentModuleDefinition() }

val wechatModule = module { wechatModuleDefinition() }
