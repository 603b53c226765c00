/*
 * Returns a deferred callback that calls getChatInfo(channel, true) for this channel.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

internal fun ChatViewModel.chatInfoRefreshAction(channel: String): () -> Unit {
    return { getChatInfo(channel, true) }
}
