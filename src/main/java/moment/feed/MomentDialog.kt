/*
 * Lists the dialogs the feed can show: reporting or hiding a moment or one of its comments, and a
 * notice that a report succeeded.
 */
package moment.feed

import app.model.MomentCommentModel
import app.model.MomentModel

internal sealed interface MomentDialog {
    data class ReportMoment(val moment: MomentModel) : MomentDialog

    data class ReportComment(
        val moment: MomentModel,
        val comment: MomentCommentModel,
    ) : MomentDialog

    data class HideMoment(val moment: MomentModel) : MomentDialog

    data class HideComment(
        val moment: MomentModel,
        val comment: MomentCommentModel,
    ) : MomentDialog

    data object ReportSuccess : MomentDialog
}
