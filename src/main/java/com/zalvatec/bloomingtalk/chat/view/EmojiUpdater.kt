/*
 * Changes a chat item in place, setting its emoji value to the constructor's emoji.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.ChatItemModel

internal class EmojiUpdater(private val emoji: String) : (ChatItemModel) -> Unit {
    override fun invoke(chatItemModel: ChatItemModel) {
        chatItemModel.emojiValue = emoji
    }
}
