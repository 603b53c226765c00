/*
 * Closed set of actions: delete the whole moment, or delete or report one chosen comment.
 */
package app.moment.detail

import app.model.MomentCommentModel

sealed interface MomentAction {
    data object DeleteMoment : MomentAction
    data class DeleteComment(val target: MomentCommentModel) : MomentAction
    data class ReportComment(val target: MomentCommentModel) : MomentAction
}
