/*
 * Returns a deferred callback that calls getChatInfo(channel, false, true) for this channel.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

internal fun ChatViewModel.chatInfoReloadAction(channel: String): () -> Unit {
    return { getChatInfo(channel, false, true) }
}
