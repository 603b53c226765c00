package com.zalvatec.bloomingtalk.chat.artist.view

/**
 * 아티스트 입력창 액션 콜백 묶음.
 *
 * 기본값은 전부 no-op.
 */
data class ArtistInputActions(
    val onTextChange: (String) -> Unit = {},
    val onSend: () -> Unit = {},
    val onCancelReply: () -> Unit = {},
    val onTogglePlus: () -> Unit = {},
    val onClickMic: () -> Unit = {},
    val onPickImage: () -> Unit = {},
    val onPickVideo: () -> Unit = {},
    val onPickMusic: () -> Unit = {},
    val onBlockedTap: () -> Unit = {},
    val onFocusInput: () -> Unit = {},
)
