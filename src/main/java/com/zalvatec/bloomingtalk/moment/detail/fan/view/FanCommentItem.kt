package com.zalvatec.bloomingtalk.moment.detail.fan.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.model.MomentCommentModel
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.moment.common.Translation
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography

/**
 * One comment of the fan moment detail list with its loaded replies, as [MomentDetailBody] wires it:
 * tapping a text starts a reply ([onComment], null for the comment itself), the menu icon opens the
 * comment menu ([onLike] with the parent id of a reply), the translate icon toggles a translation
 * ([onUserId] with the comment id) and the "more" row loads further replies ([onDelete]).
 */
@Composable
internal fun FanCommentItem(
    item: MomentCommentModel,
    translations: Map<Long, Translation>,
    addedReplyIds: Set<Long>,
    isLoadingReplies: Boolean,
    onComment: (MomentCommentModel?) -> Unit,
    onLike: (MomentCommentModel, Long?) -> Unit,
    onUserId: (Long) -> Unit,
    onDelete: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp)) {
        CommentLine(item, translations[item.id], { onComment(null) }, { onLike(item, null) }, { onUserId(item.id) })
        item.replies.forEach { reply ->
            CommentLine(
                reply, translations[reply.id], { onComment(reply) }, { onLike(reply, item.id) }, { onUserId(reply.id) },
                // Replies the viewer just added are tinted until the list reloads.
                modifier = Modifier.padding(start = 36.dp, top = 10.dp)
                    .background(if (reply.id in addedReplyIds) AppColors2.primary100 else androidx.compose.ui.graphics.Color.Transparent),
            )
        }
        if (item.hiddenReplyCount > 0) {
            Box(modifier = Modifier.padding(start = 36.dp, top = 8.dp)) {
                if (isLoadingReplies) {
                    CircularProgressIndicator(modifier = Modifier.size(16.dp), color = AppColors2.primary600, strokeWidth = 2.dp)
                } else {
                    Text(
                        text = "··· (${item.hiddenReplyCount})",
                        modifier = Modifier.clickable(onClick = onDelete),
                        color = AppColors2.coolGrey800,
                        style = AppTypography.subtext,
                    )
                }
            }
        }
    }
}

@Composable
private fun CommentLine(
    comment: MomentCommentModel,
    translation: Translation?,
    onTextClick: () -> Unit,
    onMenu: () -> Unit,
    onToggleTranslate: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier.fillMaxWidth()) {
        CommentRow(comment, translation, null, onToggleTranslate, onTextClick, modifier = Modifier.weight(1f))
        Icon(
            painter = painterResource(DrawableResources.ic_more_vertical),
            contentDescription = "More",
            modifier = Modifier.size(20.dp).clickable(onClick = onMenu),
            tint = AppColors2.coolGrey600,
        )
    }
}

/** Hairline between two comments of the card. */
@Composable
internal fun CommentDivider() {
    Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp).height(1.dp).background(AppColors2.coolGrey100))
}
