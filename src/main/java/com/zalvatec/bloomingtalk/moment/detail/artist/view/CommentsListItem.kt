/*
 * Renders the moment's files as an image pager inside a lazy list item and reports each page
 * change back as a SetImageIndex action.
 */
package com.zalvatec.bloomingtalk.moment.detail.artist.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import app.comment.action.CommentAction
import app.model.MomentDetailModel
import com.zalvatec.bloomingtalk.moment.common.view.MomentImagePager

internal class CommentsListItem(
    private val moment: MomentDetailModel,
    private val listState: LazyListState,
    private val onIntent: (CommentAction) -> Unit,
) {
    @Composable
    fun LazyItemScope.commentsContent() {
        // The list state is handed to the pager as is, and each new page value from the pager is
        // forwarded unchanged as the image index.
        MomentImagePager(
            files = moment.files,
            listState = listState,
            onPageChanged = {
                onIntent(CommentAction.SetImageIndex(it))
            },
        )
    }
}
