/*
 * A zero-argument callable that, when invoked, sends an OpenReplies action carrying the held
 * comment to the intent handler.
 */
package com.zalvatec.bloomingtalk.moment.detail.artist.view

import app.comment.action.CommentAction
import app.model.MomentCommentModel

internal class CommentClickAction(
    private val onIntent: (CommentAction) -> Unit,
    private val comment: MomentCommentModel,
) : () -> Unit {
    override operator fun invoke() {
        onIntent(CommentAction.OpenReplies(comment))
    }
}
