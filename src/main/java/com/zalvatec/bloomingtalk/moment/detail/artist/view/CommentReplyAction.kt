/*
 * A zero-argument callable whose invocation sends ToggleCommentTranslate with only the held
 * comment's id, not the whole comment, to the intent handler.
 */
package com.zalvatec.bloomingtalk.moment.detail.artist.view

import app.comment.action.CommentAction
import app.model.MomentCommentModel

internal class CommentReplyAction(
    private val onIntent: (CommentAction) -> Unit,
    private val comment: MomentCommentModel,
) : () -> Unit {
    override operator fun invoke() {
        onIntent(CommentAction.ToggleCommentTranslate(comment.id))
    }
}
