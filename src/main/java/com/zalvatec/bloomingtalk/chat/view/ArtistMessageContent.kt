/*
 * Renders a message's images as a grid, with the message's press gestures attached and image taps
 * sent to the shared action callbacks.
 */
package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model.ChatItemModel

class ArtistMessageContent(
    private val item: ChatItemModel,
    private val actions: ChatItemActions,
    private val otherBubbleColor: Long,
    private val interactive: Boolean
) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        // When the message has no image list, an empty list is passed in its place.
        ChatItemParts.ChatImageGrid(item.images ?: listOf(), actions.onClickImage, otherBubbleColor, false, modifier.then(chatItemGestures(item,
            interactive, actions)))
    }
}
