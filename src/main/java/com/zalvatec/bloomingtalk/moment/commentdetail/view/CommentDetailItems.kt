/*
 * Draws the rows of a comment thread in Compose: one row for the parent comment and one for each
 * reply. Both rows place a 32dp avatar beside a weighted text column and share the same avatar
 * size and avatar-to-text gap. The text comes from resolveText with the given translation and the
 * comment's content. Taps on the translate link and the reply menu go straight to the caller's
 * callbacks. No state is kept apart from a remembered interaction source, and the caller decides
 * the translation and whether a reply is the last one.
 */
package com.zalvatec.bloomingtalk.moment.commentdetail.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.moment.common.Translation
import com.zalvatec.bloomingtalk.moment.common.resolveText
import com.zalvatec.bloomingtalk.moment.common.view.CommentNameAndStatusRow
import com.zalvatec.bloomingtalk.moment.common.view.CommentTranslateLink
import com.zalvatec.bloomingtalk.moment.common.view.ExpandableText
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppColors2
import app.model.MomentCommentModel

/**
 * Spacing constants shared by both rows, so a change to any of them moves the parent and reply
 * layouts together.
 */
private val AVATAR_SIZE = 32.dp
private val ITEM_HORIZONTAL_PADDING = 13.dp
private val AVATAR_CONTENT_GAP = 7.dp
private val PARENT_VERTICAL_PADDING = 13.dp
private val PARENT_CONTENT_GAP = 4.dp
private val REPLY_TOP_PADDING = 8.dp
private val REPLY_CONTENT_GAP = 2.dp
/**
 * Added only under the text of non-last replies; because the connector fills the row height, this
 * gap makes the line reach below the text.
 */
private val REPLY_BOTTOM_GAP = 16.dp
private val CONNECTOR_TOP_GAP = 8.dp
private val CONNECTOR_WIDTH = 1.dp
private val MENU_ICON_SIZE = 16.dp

/**
 * Parent comment row: avatar, then name+timestamp, content and translate link stacked.
 * Avatar size [AVATAR_SIZE] and gap [AVATAR_CONTENT_GAP] are shared with [ReplyItem].
 */
@Composable
fun ParentCommentItem(
    comment: MomentCommentModel,
    translation: Translation?,
    onToggleTranslate: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The row is padded 13dp on all sides, and its items are spaced 7dp apart.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ITEM_HORIZONTAL_PADDING, vertical = PARENT_VERTICAL_PADDING),
        horizontalArrangement = Arrangement.spacedBy(AVATAR_CONTENT_GAP),
        verticalAlignment = Alignment.Top,
    ) {
        AppAvatar(
            url = comment.user.profileImage,
            size = AVATAR_SIZE,
            backgroundColor = AppColors2.avatarBackground,
        )
        // weight(1f) gives the text column the width left after the 32dp avatar and the 7dp gap,
        // so long text wraps instead of pushing the row wider.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(PARENT_CONTENT_GAP),
            horizontalAlignment = Alignment.Start,
        ) {
            CommentNameAndStatusRow(comment = comment, modifier = Modifier.fillMaxWidth())
            // The same translation and original content go to both resolveText and the translate
            // link, so the shown text and the link stay in step.
            ExpandableText(
                text = resolveText(translation, comment.content),
            )
            CommentTranslateLink(
                content = comment.content,
                translation = translation,
                onClick = onToggleTranslate,
            )
        }
    }
}

/**
 * Reply row in the thread: avatar, name+timestamp with a menu icon whose click is handled by the caller, content and translate link.
 * Avatar size [AVATAR_SIZE] and gap [AVATAR_CONTENT_GAP] are shared with [ParentCommentItem].
 * For non-last replies, a vertical line runs under the avatar down to the next reply, stretching to match that reply's height.
 */
@Composable
fun ReplyItem(
    reply: MomentCommentModel,
    translation: Translation?,
    isLast: Boolean,
    onMenuClick: () -> Unit,
    onToggleTranslate: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // height(IntrinsicSize.Min) gives the row a bounded height taken from its children's intrinsic
    // heights. Without it, fillMaxHeight on the avatar column and the weighted connector would
    // have no finite height to fill.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(horizontal = ITEM_HORIZONTAL_PADDING)
            .padding(top = REPLY_TOP_PADDING),
        horizontalArrangement = Arrangement.spacedBy(AVATAR_CONTENT_GAP),
        verticalAlignment = Alignment.Top,
    ) {
        // fillMaxHeight stretches the avatar column to the full row height, so the connector below
        // the avatar can take up the leftover space.
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppAvatar(url = reply.user.profileImage, size = AVATAR_SIZE)
            // The last reply gets no connector, so the line stops at the final avatar.
            if (!isLast) {
                // weight(1f) inside the column makes the 1dp line fill the height left after the
                // avatar and its 8dp top gap. For example, in a 100dp row the line is 100 − 32 − 8
                // = 60dp tall.
                Box(
                    modifier = Modifier
                        .padding(top = CONNECTOR_TOP_GAP)
                        .width(CONNECTOR_WIDTH)
                        .weight(1f)
                        .background(AppColors2.primary200),
                )
            }
        }
        // Bottom padding is 16dp for non-last replies and 0dp for the last, which changes how tall
        // the row measures and so how long its connector is.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(bottom = if (isLast) 0.dp else REPLY_BOTTOM_GAP),
            verticalArrangement = Arrangement.spacedBy(REPLY_CONTENT_GAP),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) lets the name row take all the width left of the 16dp menu icon,
                // which keeps the icon pinned to the end.
                CommentNameAndStatusRow(
                    comment = reply,
                    modifier = Modifier.weight(1f),
                )
                // remember keeps the same interaction source across recompositions. With
                // indication set to null, a tap runs onMenuClick without drawing a ripple.
                val menuInteractionSource = remember { MutableInteractionSource() }
                Icon(
                    painter = painterResource(DrawableResources.ic_more_vertical),
                    contentDescription = "More",
                    modifier = Modifier
                        .size(MENU_ICON_SIZE)
                        .clickable(
                            interactionSource = menuInteractionSource,
                            indication = null,
                            onClick = onMenuClick,
                        ),
                    tint = AppColors2.coolGrey600,
                )
            }
            ExpandableText(
                text = resolveText(translation, reply.content),
            )
            CommentTranslateLink(
                content = reply.content,
                translation = translation,
                onClick = onToggleTranslate,
            )
        }
    }
}
