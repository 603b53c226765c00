package com.zalvatec.bloomingtalk.chat.artist.view

import com.zalvatec.bloomingtalk.chat.ChatAudioPlayback
import com.zalvatec.bloomingtalk.chat.view.ChatUiItem

/**
 * ArtistChat 화면의 UI 상태.
 */
data class ArtistChatUi(
    val title: String = "",
    val myId: Long = 0L,
    val isAiOn: Boolean = false,
    val items: List<ChatUiItem> = emptyList(),
    val isLoading: Boolean = true,
    val playback: ChatAudioPlayback = ChatAudioPlayback(),
    val draft: DraftState = DraftState(),
    val isChatAvailable: Boolean = false,
    val isDraftLoading: Boolean = false,
    val translatingTimeStamp: Long? = null,
    val scrollToTimeStamp: Long? = null,
    val scrollToBottomSignal: Int = 0,
    val inputText: String = "",
    val isInputEnabled: Boolean = true,
    val isSendEnabled: Boolean = true,
    val replyTarget: ArtistReplyTarget? = null,
    val showAttachments: Boolean = false,
    val voice: VoiceState = VoiceState.Idle,
)
