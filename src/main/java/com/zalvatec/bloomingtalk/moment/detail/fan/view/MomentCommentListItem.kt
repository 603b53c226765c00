/*
 * Shows the moment's files in the shared image pager, tied to the comment list's scroll state.
 * Each index the pager reports is forwarded as a set-image-index intent, so the chosen image lives
 * in state and not in this item.
 */
package com.zalvatec.bloomingtalk.moment.detail.fan.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import app.comment.action2.CommentAction
import app.model.MomentDetailModel
import com.zalvatec.bloomingtalk.moment.common.view.MomentImagePager

@Composable
internal fun MomentCommentListItem(
    moment: MomentDetailModel,
    listState: LazyListState,
    onIntent: (CommentAction) -> Unit
) {
    MomentImagePager(moment.files, listState, { index ->
        onIntent(CommentAction.SetImageIndex(index))
    })
}
