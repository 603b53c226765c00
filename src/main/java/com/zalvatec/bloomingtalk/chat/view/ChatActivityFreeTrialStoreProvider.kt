package com.zalvatec.bloomingtalk.chat.view

import android.content.ComponentCallbacks
import com.zalvatec.bloomingtalk.util.FreeTrialStore
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Koin lookup behind ChatActivity's injected FreeTrialStore.
@OptIn(KoinInternalApi::class)
internal fun ComponentCallbacks.freeTrialStoreProvider(
    qualifier: Qualifier?,
    parameters: ParametersDefinition?,
): () -> FreeTrialStore = {
    getKoinScope().get<FreeTrialStore>(FreeTrialStore::class, qualifier, parameters)
}
