/*
 * Resolves the Pref instance from the given component's Koin scope on each call, forwarding the
 * stored qualifier and parameter factory, so it fits as a lazy initializer.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.data.preference.Pref
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PrefLookup(private val callbacks: ComponentCallbacks,
                 private val qualifier: Qualifier?,
                 private val parameters: (() -> ParametersHolder)?) : () -> Pref {
    /**
     * Nothing is cached here; any reuse comes from how Pref is defined in Koin.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke() = callbacks.getKoinScope().get<Pref>(
        qualifier = qualifier,
        parameters = parameters
    )
}
