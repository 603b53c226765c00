/*
 * Returns a callback that opens the comment menu for a target comment, passing its nullable parent
 * id through unchanged.
 */
package com.zalvatec.bloomingtalk.moment.detail.fan.view

import app.comment.action2.CommentAction
import app.model.MomentCommentModel

internal fun CommentLikeHandler(
    onIntent: (CommentAction) -> Unit,
): (MomentCommentModel, Long?) -> Unit = { target, parentId ->
    onIntent(CommentAction.OpenCommentMenu(target, parentId))
}
