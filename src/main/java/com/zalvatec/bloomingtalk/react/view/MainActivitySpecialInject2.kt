/*
 * Each time it is invoked, this function object fetches the instant messaging manager from the
 * component's Koin scope, using the given qualifier and parameters.
 */
package com.zalvatec.bloomingtalk.react.view

import android.content.ComponentCallbacks
import com.tencent.imsdk.v2.V2TIMManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the V2TIMManager from the component's Koin scope.
class MainActivitySpecialInject2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> V2TIMManager {
    /**
     * This opt-in is needed because getKoinScope is internal Koin API. Resolution fails if the
     * scope has no matching V2TIMManager definition.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): V2TIMManager =
        callbacks.getKoinScope().get(V2TIMManager::class, qualifier, parameters)
}
