package com.zalvatec.bloomingtalk.chat.view

/**
 * 목적: 채널 뮤트 액션을 처리합니다.
 * - ViewModel의 muteChannelByFan 함수를 호출합니다.
 */
internal class MuteChannelAction(private val fragment: ChatFragment) : () -> Unit {
    override fun invoke() {
        // The channel is read when invoked, not when constructed.
        fragment.viewModel.muteChannelByFan(fragment.channel)
    }
}
