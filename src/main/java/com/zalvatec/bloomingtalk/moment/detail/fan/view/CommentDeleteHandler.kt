/*
 * Builds a no-argument callback that sends a load-more-replies intent for the captured comment's
 * id.
 */
package com.zalvatec.bloomingtalk.moment.detail.fan.view

import app.comment.action2.CommentAction
import app.model.MomentCommentModel

internal fun CommentDeleteHandler(
    comment: MomentCommentModel,
    onIntent: (CommentAction) -> Unit
): () -> Unit = {
    onIntent(CommentAction.LoadMoreReplies(comment.id))
}
