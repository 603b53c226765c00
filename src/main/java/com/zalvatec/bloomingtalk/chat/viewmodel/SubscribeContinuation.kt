/*
 * Subscribes one channel's SubscribeCollector to LocalizedStrings.messageFlow; run returns only
 * when that flow completes.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import com.zalvatec.bloomingtalk.util.LocalizedStrings

class SubscribeContinuation (
    private val channel: String,
    private val viewModel: NormalChatViewModel,
    private val myId: Long,
) {
    suspend fun run() {
        val subscribeFlow = LocalizedStrings.messageFlow
        subscribeFlow.collect(SubscribeCollector(channel, viewModel, myId))
    }
}
