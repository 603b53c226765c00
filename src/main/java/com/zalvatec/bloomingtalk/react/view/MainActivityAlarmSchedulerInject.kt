/*
 * Supplies an AlarmScheduler on demand from the given component's Koin scope, forwarding the
 * optional qualifier and parameters.
 */
package com.zalvatec.bloomingtalk.react.view

import android.content.ComponentCallbacks
import com.zalvatec.bloomingtalk.util.AlarmScheduler
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MainActivityAlarmSchedulerInject(thisInject: ComponentCallbacks, qualifier: Qualifier?, parameters: (() -> ParametersHolder)?): () -> AlarmScheduler {
    private val qualifier: Qualifier? = qualifier
    private val thisInject: ComponentCallbacks = thisInject
    private val parameters: (() -> ParametersHolder)? = parameters
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): AlarmScheduler {
        // The lookup runs on every invoke, not at construction. Whether the same instance comes
        // back depends on the Koin declaration.
        return thisInject.getKoinScope().get(AlarmScheduler::class, qualifier, parameters)
    }
}
