/*
 * Supplies the EventBus on demand from the given component's Koin scope, using the optional
 * qualifier and parameter producer passed in.
 */
package com.zalvatec.bloomingtalk.react.view

import ai.lordevia.blooming.data.eventbus.EventBus
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MainActivityEventBusInject(thisInject: ComponentCallbacks, qualifier: Qualifier?, parameters: (() -> ParametersHolder)?): () -> EventBus {
    private val qualifier: Qualifier? = qualifier
    private val thisInject: ComponentCallbacks = thisInject
    private val parameters: (() -> ParametersHolder)? = parameters
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): EventBus {
        // Each call repeats the lookup, so the scope only has to be ready when this is invoked.
        return thisInject.getKoinScope().get(EventBus::class, qualifier, parameters)
    }
}
