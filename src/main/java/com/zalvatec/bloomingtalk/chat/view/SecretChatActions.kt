/*
 * Groups the chat view's user-action callbacks into one value, so callers override only those they
 * need; unset ones do nothing.
 */
package com.zalvatec.bloomingtalk.chat.view

import app.model.ChatItemModel

data class SecretChatActions(
    val onLongClickItem: (ChatItemModel, ChatAnchor) -> Unit = { _, _ -> },
    val onClickImage: (List<String>, Int) -> Unit = { _, _ -> },
    val onClickVideo: (ChatItemModel) -> Unit = { _ -> },
    val onClickSubscribe: (Int) -> Unit = { _ -> },
    val onClickAiGuide: () -> Unit = { },
    val onClickCaution: () -> Unit = { },
    val isOverlayDismissed: (Long) -> Boolean = { false },
    val onOverlayDismissed: (Long) -> Unit = { },
)
