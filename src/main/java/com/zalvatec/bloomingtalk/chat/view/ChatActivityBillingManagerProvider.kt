package com.zalvatec.bloomingtalk.chat.view

import android.content.ComponentCallbacks
import com.zalvatec.bloomingtalk.util.BillingManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Koin lookup behind ChatActivity's injected BillingManager.
@OptIn(KoinInternalApi::class)
internal fun ComponentCallbacks.billingManagerProvider(
    qualifier: Qualifier?,
    parameters: ParametersDefinition?,
): () -> BillingManager = {
    getKoinScope().get<BillingManager>(BillingManager::class, qualifier, parameters)
}
