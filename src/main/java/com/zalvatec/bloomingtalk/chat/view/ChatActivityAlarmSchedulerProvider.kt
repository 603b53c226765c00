package com.zalvatec.bloomingtalk.chat.view

import android.content.ComponentCallbacks
import com.zalvatec.bloomingtalk.util.AlarmScheduler
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Koin lookup behind ChatActivity's injected AlarmScheduler.
@OptIn(KoinInternalApi::class)
internal fun ComponentCallbacks.alarmSchedulerProvider(
    qualifier: Qualifier?,
    parameters: ParametersDefinition?,
): () -> AlarmScheduler = {
    getKoinScope().get<AlarmScheduler>(AlarmScheduler::class, qualifier, parameters)
}
