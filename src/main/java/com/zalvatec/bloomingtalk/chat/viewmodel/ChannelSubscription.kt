/*
 * Suspends the caller for as long as the shared queue flow keeps emitting, handing each event to a
 * channel-filtering collector.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.CoroutineScope

/**
 * Collects [LocalizedStrings.getChannelEvents]; each emission is handled by
 * [ChannelEventCollector].
 */
suspend fun CoroutineScope.subscribeChannel(
    channel: String,
    viewModel: ArtistChatViewModel
) {
    LocalizedStrings.queueFlow
        .collect(ChannelEventCollector(channel, viewModel))
}
