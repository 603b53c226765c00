/*
 * Returns a callback that toggles translation for the comment whose id it receives.
 */
package com.zalvatec.bloomingtalk.moment.detail.fan.view

import app.comment.action2.CommentAction

internal fun UserIdClickHandler(
    onIntent: (CommentAction) -> Unit
): (Long) -> Unit = { commentId ->
    onIntent(CommentAction.ToggleCommentTranslate(commentId))
}
