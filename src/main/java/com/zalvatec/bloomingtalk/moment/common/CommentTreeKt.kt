package com.zalvatec.bloomingtalk.moment.common

import app.model.MomentCommentModel

/** Merge a freshly-fetched reply page into the parent's existing replies, de-duping by id. */
fun List<MomentCommentModel>.mergeReplyPage(
    commentId: Long,
    page: List<MomentCommentModel>,
): List<MomentCommentModel> =
    updateComment(commentId) { parent ->
        val merged =
            (parent.replies + page)
                .distinctBy { it.id }
        // Keeps the larger count. For example, total 10 with 4 merged stays 10, and total 3 with 5
        // merged becomes 5.
        parent.copy(
            replies = merged,
            totalReplyCount = maxOf(parent.totalReplyCount, merged.size),
        )
    }

/** Add [reply] to the parent comment's replies, and bump the parent's reply count. */
fun List<MomentCommentModel>.appendReply(
    commentId: Long,
    reply: MomentCommentModel,
): List<MomentCommentModel> =
    updateComment(commentId) { parent ->
        if (parent.replies.any { it.id == reply.id }) {
            // A reply id that is already present leaves the parent untouched, so the count is not
            // bumped twice.
            parent
        } else {
            parent.copy(
                replies = parent.replies + reply,
                totalReplyCount = parent.totalReplyCount + 1,
            )
        }
    }

/** Find a comment by id among the top-level comments and their direct replies. */
fun List<MomentCommentModel>.findComment(
    commentId: Long,
): MomentCommentModel? {
    for (comment in this) {
        if (comment.id == commentId) return comment
        // Searches only one level deep, so a reply nested inside a reply is not found.
        comment.replies.firstOrNull { it.id == commentId }?.let { return it }
    }
    return null
}

/** Remove a top-level comment by id. */
fun List<MomentCommentModel>.removeComment(
    commentId: Long,
): List<MomentCommentModel> = filterNot { it.id == commentId }

/** Remove a reply from the parent comment's replies, and decrement the parent's reply count. */
fun List<MomentCommentModel>.removeReply(
    commentId: Long,
    replyId: Long,
): List<MomentCommentModel> =
    updateComment(commentId) { parent ->
        val remaining = parent.replies.filterNot { it.id == replyId }
        // The count never drops below the replies still held. For example, total 0 with 0
        // remaining stays 0, not -1.
        parent.copy(
            replies = remaining,
            totalReplyCount = maxOf(parent.totalReplyCount - 1, remaining.size),
        )
    }

/** Replace the top-level comment with [commentId] by the result of [transform]. */
fun List<MomentCommentModel>.updateComment(
    commentId: Long,
    transform: (MomentCommentModel) -> MomentCommentModel,
): List<MomentCommentModel> =
    map { comment ->
        if (comment.id == commentId) transform(comment) else comment
    }
