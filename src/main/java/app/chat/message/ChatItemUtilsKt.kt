/*
 * Copies a chat item, giving it fresh mutable images and users lists and a copied originMessage.
 */
package app.chat.message

import app.model.ChatItemModel

/**
 * 复制 ChatItemModel，并复制其 images、users 列表和 originMessage
 */
fun ChatItemModel.copyChatItem(): ChatItemModel {
    return copy(
        images = images?.toMutableList(),
        users = users?.toMutableList(),
        originMessage = originMessage?.copy()
    )
}
