/*
 * Waits for one item from the shared notification flow, passes it to onMessage, clears the
 * activity's subscription job, then returns.
 */
package com.zalvatec.bloomingtalk.react.view

import ai.lordevia.blooming.domain.model.ChatNotiItemModel
import com.zalvatec.bloomingtalk.util.Common
import kotlinx.coroutines.flow.take

suspend fun collectNotiItem(
    onMessage: (ChatNotiItemModel) -> Unit,
    activity: MainActivity,
) {
    Common.notiFlow.take(1).collect(MainActivityNotiItemCollector(onMessage, activity))
}
