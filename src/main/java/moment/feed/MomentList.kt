/*
 * Pure list helpers over loaded moments that return new lists instead of mutating, so results can
 * be copied straight into immutable state.
 */
package moment.feed

import app.model.MomentCommentModel
import app.model.MomentEmojiModel
import app.model.MomentModel

// The moment's comment reply if it has one, otherwise the comment itself.
internal fun MomentModel.firstComment(): MomentCommentModel? {
    // A moment without a top-level comment has no first comment, so its replies are never looked
    // at.
    val first = comment ?: return null
    return first.replies.firstOrNull() ?: first
}

/**
 * Only moments with a matching id get the new emojis, and an unknown id yields an equal list.
 */
internal fun List<MomentModel>.withMomentEmojis(
    momentId: Long,
    emojis: List<MomentEmojiModel>,
): List<MomentModel> = map { moment ->
    if (moment.id == momentId) moment.copy(emojis = emojis) else moment
}

internal fun List<MomentModel>.resetOwnComments(userId: Long): List<MomentModel> = map { moment ->
    if (moment.firstComment()?.id == userId) {
        moment.copy(comment = null)
    } else if (moment.comment?.id == userId) {
        moment.copy(comment = null)
    } else {
        moment
    }
}

/**
 * Drops every moment with that id and leaves the list unchanged if none match.
 */
internal fun List<MomentModel>.removeMoment(momentId: Long): List<MomentModel> =
    filterNot { it.id == momentId }
