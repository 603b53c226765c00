/*
 * A function object that looks up an instance in the Koin scope tied to the given component each
 * time it is invoked, passing the optional qualifier and parameters through.
 */
package com.zalvatec.bloomingtalk.react.view

import android.content.ComponentCallbacks
import com.zalvatec.bloomingtalk.util.BillingManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the BillingManager from the component's Koin scope.
class MainActivitySpecialInject1(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> BillingManager {
    /**
     * getKoinScope is internal Koin API and needs this opt-in. The definition registered in that
     * scope decides whether each call returns a new instance.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): BillingManager =
        callbacks.getKoinScope().get(BillingManager::class, qualifier, parameters)
}
