package com.zalvatec.bloomingtalk.chat.view

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import prefs.PreferenceStore

// Koin lookup behind ChatActivity's injected PreferenceStore.
@OptIn(KoinInternalApi::class)
internal fun ComponentCallbacks.preferenceStoreProvider(
    qualifier: Qualifier?,
    parameters: ParametersDefinition?,
): () -> PreferenceStore = {
    getKoinScope().get<PreferenceStore>(PreferenceStore::class, qualifier, parameters)
}
