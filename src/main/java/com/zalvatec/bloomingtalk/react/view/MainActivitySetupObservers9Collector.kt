/*
 * Collects nullable strings and passes each one, null included, to the activity's service
 * restriction screen.
 */
package com.zalvatec.bloomingtalk.react.view

import kotlinx.coroutines.flow.FlowCollector

internal class MainActivitySetupObservers9Collector(
    private val activity: MainActivity,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
            activity.openServiceRestrictionScreen(value)
    }
}
