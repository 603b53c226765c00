/*
 * Draws the emoji row for the fan moment detail screen from state. The user's own emojis become
 * the row's tags. Tapping a tag sends a toggle intent for that emoji, and the clear action sends
 * an intent that opens the emoji picker. Neither action changes state here; both only emit
 * intents.
 */
package com.zalvatec.bloomingtalk.moment.detail.fan.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.comment.action2.CommentAction
import app.content.FanMomentDetailState

@Composable
internal fun FilterChipsItem(
    state: FanMomentDetailState,
    onIntent: (CommentAction) -> Unit,
) {

    // Converting to a set removes duplicates, so an emoji listed twice in myEmojis appears once as
    // a tag.
    val emojis = state.myEmojis.map { it.emoji }.toSet()
    // While an emoji update is busy, the row is passed as disabled.
    val emojiEnabled = !state.isEmojiBusy
    FanEmojiRow(
        tags = emojis,
        enabled = emojiEnabled,
        onTagClick = { tag ->
            onIntent(CommentAction.ToggleEmoji(tag))
        },
        onClearTags = { onIntent(CommentAction.OpenEmojiPicker) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = EmojiRowHorizontalPadding, vertical = EmojiRowVerticalPadding)
    )
}
