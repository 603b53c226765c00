/*
 * Sheet choices: one for the moment itself, one for a chosen comment.
 */
package app.moment.detail

import app.model.MomentCommentModel

sealed interface MomentSheet {
    data object Moment : MomentSheet
    data class Comment(val target: MomentCommentModel) : MomentSheet
}
