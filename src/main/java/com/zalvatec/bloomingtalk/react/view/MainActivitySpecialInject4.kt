/*
 * A function object that resolves the WeChat API handle from the component's Koin scope on every
 * invocation, using the given qualifier and parameters.
 */
package com.zalvatec.bloomingtalk.react.view

import android.content.ComponentCallbacks
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the IWXAPI from the component's Koin scope.
class MainActivitySpecialInject4(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> IWXAPI {
    /**
     * The opt-in is needed because getKoinScope is internal Koin API. Koin throws if no matching
     * IWXAPI definition exists.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): IWXAPI =
        callbacks.getKoinScope().get(IWXAPI::class, qualifier, parameters)
}
