/*
 * Supplies a Gson instance on demand from the given component's Koin scope, with the optional
 * qualifier and parameters.
 */
package com.zalvatec.bloomingtalk.react.view

import android.content.ComponentCallbacks
import com.google.gson.Gson
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MainActivityGsonInject(thisInject: ComponentCallbacks, qualifier: Qualifier?, parameters: (() -> ParametersHolder)?): () -> Gson {
    private val qualifier: Qualifier? = qualifier
    private val thisInject: ComponentCallbacks = thisInject
    private val parameters: (() -> ParametersHolder)? = parameters
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): Gson {
        // Nothing is cached here: every invoke asks Koin again, which fails if no Gson definition
        // matches the qualifier.
        return thisInject.getKoinScope().get(Gson::class, qualifier, parameters)
    }
}
