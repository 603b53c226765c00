package moment.comment.detail

import app.model.MomentCommentModel

/**
 * The confirm dialog open on the comment detail screen: it holds the comment the confirmed action
 * applies to.
 */
sealed interface MomentDialog {
    val comment: MomentCommentModel

    data class Delete(override val comment: MomentCommentModel) : MomentDialog

    data class Report(override val comment: MomentCommentModel) : MomentDialog
}
