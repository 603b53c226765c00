/*
 * Resolves a BillingManager from the Koin scope of the given component each time it is invoked,
 * forwarding the stored qualifier and parameter factory, so it can serve as a lazy initializer.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.content.ComponentCallbacks
import com.zalvatec.bloomingtalk.util.BillingManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BillingManagerLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?) : () -> BillingManager {
    /**
     * The lookup runs at call time, not at construction, so the component's scope must be ready
     * when invoked; Koin's get throws if no definition matches.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke() = callbacks.getKoinScope().get<BillingManager>(
        qualifier = qualifier,
        parameters = parameters
    )
}
