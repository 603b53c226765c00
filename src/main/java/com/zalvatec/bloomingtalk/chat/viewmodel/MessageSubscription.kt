/*
 * Suspends the caller while the shared message flow is collected, passing each message to a
 * collector built from the channel and user id.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.CoroutineScope

/**
 * Collects [LocalizedStrings.getMessageEvents]; each emission is handled by
 * [MessageFilterCollector].
 */
suspend fun CoroutineScope.subscribeMessages(
    channel: String,
    viewModel: ArtistChatViewModel,
    myId: Long
) {
    LocalizedStrings.messageFlow
        .collect(MessageFilterCollector(channel, viewModel, myId))
}
