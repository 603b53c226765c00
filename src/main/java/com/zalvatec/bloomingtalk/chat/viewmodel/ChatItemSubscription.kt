package com.zalvatec.bloomingtalk.chat.viewmodel

import com.zalvatec.bloomingtalk.util.Common

/**
 * 소켓에서 수신하는 모든 메세지를 형태별(채팅, 하트, 음악)로 처리한다.
 */
internal suspend fun ChatViewModel.subscribeChatItems(
    channel: String,
    myId: Long,
) {
    // Suspends until messageFlow completes or the calling coroutine is cancelled.
    Common.messageFlow.collect(ChatSocketItemCollector(channel, this, myId))
}
