/*
 * Renders two parts of an artist moment's detail screen: a single comment row and a wrapping list
 * of emoji reaction chips. ArtistCommentItem holds no state of its own and passes every tap
 * (replies, menu, translate toggle) to callbacks supplied by the caller. ArtistEmojiList keeps a
 * remembered expanded flag that starts false and is only ever set to true. Until that happens it
 * shows at most EMOJI_MAX_VISIBLE chips and a "+N" overflow chip. Sizes and gaps come from the
 * private constants at the end of the file.
 */
package com.zalvatec.bloomingtalk.moment.detail.artist.view

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.moment.common.Translation
import com.zalvatec.bloomingtalk.moment.common.resolveText
import com.zalvatec.bloomingtalk.moment.common.view.CommentNameAndStatusRow
import com.zalvatec.bloomingtalk.moment.common.view.CommentTranslateLink
import com.zalvatec.bloomingtalk.moment.common.view.ExpandableText
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredValue
import app.model.MomentCommentModel
import app.model.MomentEmojiModel

@Composable
fun ArtistCommentItem(
    comment: MomentCommentModel,
    translation: Translation?,
    reactedAvatar: String?,
    onReplies: () -> Unit,
    onMenu: () -> Unit,
    onToggleTranslate: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // With a positive reply count, the label comes from "moments_feed_text_17", with the count
    // passed under "numOfReplies". With zero or a negative count, "moments_feed_text_15" is used
    // instead. A null lookup in either branch becomes an empty string, so the label renders blank.
    val replyText = if (comment.totalReplyCount > 0)
        getStoredValue(context, "moments", "moments_feed_text_17", mapOf("numOfReplies" to comment.totalReplyCount.toString())).orEmpty()
    else
        getStoredString(context, "moments", "moments_feed_text_15").orEmpty()
    // Both sources are remembered so they survive recomposition. Because they are paired with a
    // null indication, the reply row and menu icon react to taps without a ripple.
    val replyInteraction = remember { MutableInteractionSource() }
    val menuInteraction = remember { MutableInteractionSource() }

    Row(modifier.fillMaxWidth().padding(ITEM_PADDING), horizontalArrangement = Arrangement.spacedBy(AVATAR_CONTENT_GAP), verticalAlignment = Alignment.Top) {
        AppAvatar(url = comment.user.profileImage, size = AVATAR_SIZE, backgroundColor = AppColors2.coolGrey200)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(CONTENT_GAP), horizontalAlignment = Alignment.Start) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The weight pushes the menu icon to the far end of the row, whatever the name's
                // length.
                CommentNameAndStatusRow(comment, Modifier.weight(1f))
                Icon(
                    painter = painterResource(DrawableResources.ic_more_vertical),
                    contentDescription = "More",
                    modifier = Modifier.size(MENU_ICON_SIZE).clickable(menuInteraction, null, onClick = onMenu),
                    tint = AppColors2.coolGrey600,
                )
            }
            // resolveText picks between the translation and the original content, so a non-null
            // translation can change what is shown here.
            ExpandableText(resolveText(translation, comment.content))
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(ACTION_ROW_GAP)) {
                Row(Modifier.clickable(replyInteraction, null, onClick = onReplies), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(ACTION_ROW_GAP)) {
                    // The small reacted avatar is drawn only when a URL is given. With null, the
                    // clickable row holds just the reply label.
                    reactedAvatar?.let { AppAvatar(it, REACTED_AVATAR_SIZE, backgroundColor = AppColors2.coolGrey200) }
                    Text(replyText, color = AppColors2.coolGrey800, style = AppTypography.subtext)
                }
                CommentTranslateLink(comment.content, translation, onToggleTranslate)
            }
        }
    }
}

@Composable
fun ArtistEmojiList(emojis: List<MomentEmojiModel>, modifier: Modifier = Modifier) {
    // Remembered without a key, so once expanded the list stays expanded while this composable
    // stays in the composition, even if emojis changes.
    var expanded by remember { mutableStateOf(false) }
    // Only entries whose count is exactly zero are dropped. Negative counts stay, and both the
    // visible slice and hiddenCount use this filtered list.
    val validEmojis = emojis.filter { it.count != 0 }
    val visible = if (expanded) validEmojis else validEmojis.take(EMOJI_MAX_VISIBLE)
    // For example, 13 valid emojis give 10 visible chips and hiddenCount 3, shown as "+3". With 10
    // or fewer, the value is zero or negative and no overflow chip appears.
    val hiddenCount = validEmojis.size - EMOJI_MAX_VISIBLE

    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(EMOJI_GAP),
        verticalArrangement = Arrangement.spacedBy(EMOJI_GAP),
    ) {
        visible.forEach { item ->
            Row(
                modifier = Modifier
                    .border(1.dp, AppColors2.coolGrey300, RoundedCornerShape(EMOJI_CHIP_RADIUS))
                    .padding(horizontal = EMOJI_CHIP_HORIZONTAL_PADDING, vertical = EMOJI_CHIP_VERTICAL_PADDING),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(EMOJI_COUNT_GAP),
            ) {
                Text(item.emoji, fontSize = EMOJI_FONT_SIZE)
                Text(item.count.toString(), color = AppColors2.coolGrey1500, style = AppTypography.body)
            }
        }
        // Tapping sets expanded to true, which removes this chip and switches visible to the full
        // filtered list.
        if (!expanded && hiddenCount > 0) {
            // This remember is called only while the overflow chip is shown.
            val interaction = remember { MutableInteractionSource() }
            Box(
                Modifier.border(1.dp, AppColors2.coolGrey300, RoundedCornerShape(20.dp)).clickable(interaction, null) { expanded = true }.padding(horizontal = 6.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text("+$hiddenCount", color = AppColors2.coolGrey1500, style = AppTypography.body)
            }
        }
    }
}

/**
 * Caps the emoji chips shown before the overflow chip and also sets how many count as hidden.
 */
private const val EMOJI_MAX_VISIBLE = 10
private val AVATAR_SIZE = 32.dp
private val ITEM_PADDING = 13.dp
private val AVATAR_CONTENT_GAP = 7.dp
private val CONTENT_GAP = 4.dp
private val ACTION_ROW_GAP = 7.dp
private val MENU_ICON_SIZE = 16.dp
private val REACTED_AVATAR_SIZE = 20.dp
private val EMOJI_CHIP_RADIUS = 22.dp
private val EMOJI_CHIP_HORIZONTAL_PADDING = 7.dp
private val EMOJI_CHIP_VERTICAL_PADDING = 2.dp
private val EMOJI_GAP = 4.dp
private val EMOJI_FONT_SIZE = 20.sp
private val EMOJI_COUNT_GAP = 4.dp
