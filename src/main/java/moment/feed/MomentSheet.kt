/*
 * Two bottom-sheet variants: one for a whole moment and one for a specific comment on it.
 */
package moment.feed

import app.model.MomentCommentModel
import app.model.MomentModel

internal sealed interface MomentSheet {
    data class Comment(
        val moment: MomentModel,
        val comment: MomentCommentModel,
    ) : MomentSheet

    data class Moment(
        val moment: MomentModel,
    ) : MomentSheet
}
