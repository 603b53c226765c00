package com.zalvatec.bloomingtalk.chat.view

/**
 * 음원 클릭 리스너
 * 
 * 목적: 음원 목록에서 특정 음원을 클릭했을 때 처리합니다.
 */
internal class MusicClickListener(
    private val fragment: ChatFragment
) : (MusicData) -> Unit {
    override fun invoke(music: MusicData) {
        // Forwards the clicked item. No handling happens in this class.
        fragment.onMusicClick(music)
    }
}
