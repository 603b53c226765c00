/*
 * Returns a callback that starts a reply with the captured comment as parent and the callback's
 * argument, which may be null, as the reply.
 */
package com.zalvatec.bloomingtalk.moment.detail.fan.view

import app.comment.action2.CommentAction
import app.model.MomentCommentModel

internal fun CommentSelectHandler(
    comment: MomentCommentModel,
    onIntent: (CommentAction) -> Unit,
): (MomentCommentModel?) -> Unit = { target ->
    onIntent(CommentAction.StartReply(parent = comment, reply = target))
}
