/*
 * Groups every callback the artist chat screen needs into one value, with chat-item, input and
 * voice handlers nested as their own action objects.
 */
package com.zalvatec.bloomingtalk.chat.artist.view

import com.zalvatec.bloomingtalk.chat.view.ChatItemActions

data class ArtistChatScreenActions(
    val onBack: () -> Unit,
    val onToggleAi: (Boolean) -> Unit,
    val chat: ChatItemActions,
    val input: ArtistInputActions,
    val voice: VoiceActions,
    val onClickDraft: (String) -> Unit,
    val onLoadMore: () -> Unit,
    val onScrolledToOrigin: () -> Unit,
    val onToggleDraft: () -> Unit,
    val onRefreshDraft: () -> Unit,
)
