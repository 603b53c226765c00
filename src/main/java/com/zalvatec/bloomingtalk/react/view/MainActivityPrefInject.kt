/*
 * Supplies Pref on demand from the given component's Koin scope, forwarding the optional qualifier
 * and parameter producer.
 */
package com.zalvatec.bloomingtalk.react.view

import ai.lordevia.blooming.data.preference.Pref
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MainActivityPrefInject(thisInject: ComponentCallbacks, qualifier: Qualifier?, parameters: (() -> ParametersHolder)?): () -> Pref {
    private val qualifier: Qualifier? = qualifier
    private val thisInject: ComponentCallbacks = thisInject
    private val parameters: (() -> ParametersHolder)? = parameters
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): Pref {
        // The lookup repeats on each invoke. The parameter producer is handed to Koin as a
        // function and is not evaluated here.
        return thisInject.getKoinScope().get(Pref::class, qualifier, parameters)
    }
}
