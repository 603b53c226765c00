/*
 * Suspends while collecting the shared message flow, passing each item through a
 * MessageChannelCollector bound to normalChannel.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import com.zalvatec.bloomingtalk.util.LocalizedStrings

internal suspend fun ChatViewModel.subscribeCoroutine(normalChannel: String) {
    LocalizedStrings.messageFlow
        .collect(MessageChannelCollector(normalChannel, this))
}
