/*
 * Passes each notification item to the callback, then clears the activity's subscription job.
 */
package com.zalvatec.bloomingtalk.react.view

import ai.lordevia.blooming.domain.model.ChatNotiItemModel
import kotlinx.coroutines.flow.FlowCollector

class MainActivityNotiItemCollector(
    private val onMessage: (ChatNotiItemModel) -> Unit,
    private val activity: MainActivity,
) : FlowCollector<ChatNotiItemModel> {

    override suspend fun emit(value: ChatNotiItemModel) {
        onMessage(value)
        // This runs after onMessage, so the callback still sees the job.
        activity.notiSubscriptionJob = null
    }
}
