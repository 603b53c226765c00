package com.zalvatec.bloomingtalk.chat.view

import android.content.ComponentCallbacks
import com.zalvatec.bloomingtalk.util.RegionChecker
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Koin lookup behind ChatActivity's injected RegionChecker.
@OptIn(KoinInternalApi::class)
internal fun ComponentCallbacks.regionCheckerProvider(
    qualifier: Qualifier?,
    parameters: ParametersDefinition?,
): () -> RegionChecker = {
    getKoinScope().get<RegionChecker>(RegionChecker::class, qualifier, parameters)
}
