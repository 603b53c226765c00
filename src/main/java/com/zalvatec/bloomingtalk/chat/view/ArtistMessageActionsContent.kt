/*
 * Renders one chat message body with press gestures and reaction and reply handling attached.
 * Calling the instance as a composable picks the reactions bubble color, adds gestures to the
 * caller's modifier and hands everything to chatItemBody.
 */
package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import app.model.ChatItemModel

class ArtistMessageActionsContent(
    private val ui: ChatUiItem,
    private val isTyping: Boolean,
    private val isDeleted: Boolean,
    private val otherBubbleColor: Long,
    private val otherTextColor: Long,
    private val isArtistDirect: Boolean,
    private val actions: ChatItemActions,
    private val item: ChatItemModel,
    private val interactive: Boolean
) {

    private fun invokeReactionClick(actions: ChatItemActions, item: ChatItemModel) {
        actions.onClickReaction(item)
    }

    @Composable
    operator fun invoke(modifier: Modifier) {
        // Coolgrey800 is used only when the app is not in artist mode and the chat is not an
        // artist direct chat; if either is true the color is coolGrey600.
        val meta = if (!LocalizedStrings.isArtistMode() && !isArtistDirect) AppColors2.coolGrey800 else AppColors2.coolGrey600
        val reactionsBubbleColor = meta
        // The gestures are chained after the caller's modifier, so the caller's modifiers come
        // first in the chain.
        val bodyModifier = modifier.then(chatItemGestures(item, interactive, actions))
        chatItemBody(
            ui = ui,
            isTyping = isTyping,
            isDeleted = isDeleted,
            otherBubbleColor = otherBubbleColor,
            otherTextColor = otherTextColor,
            reactionsBubbleColor = reactionsBubbleColor,
            onClickReaction = { invokeReactionClick(actions, item) },
            onClickReply = actions.onClickReply,
            modifier = bodyModifier)
    }
}
