package com.zalvatec.bloomingtalk.chat.viewmodel

import com.zalvatec.bloomingtalk.util.Common

/**
 * 채널에 대한 상태변화를 수신하는 메서드
 */
internal suspend fun ChatViewModel.subscribeMessageQueue(
    channel: String,
) {
    // Suspends until queueFlow completes or the calling coroutine is cancelled.
    Common.queueFlow.collect(FanCareCollector(channel, this))
}
