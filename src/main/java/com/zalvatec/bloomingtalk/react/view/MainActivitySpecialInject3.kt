/*
 * On each invocation, this function object resolves the instant messaging SDK config from the
 * component's Koin scope, passing the optional qualifier and parameters.
 */
package com.zalvatec.bloomingtalk.react.view

import android.content.ComponentCallbacks
import com.tencent.imsdk.v2.V2TIMSDKConfig
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the V2TIMSDKConfig from the component's Koin scope.
class MainActivitySpecialInject3(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> V2TIMSDKConfig {
    /**
     * getKoinScope is internal Koin API, hence the opt-in. The config returned is whatever the
     * scope's V2TIMSDKConfig definition provides.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): V2TIMSDKConfig =
        callbacks.getKoinScope().get(V2TIMSDKConfig::class, qualifier, parameters)
}
