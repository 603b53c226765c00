/*
 * Converts moment DTOs into app models, turning most missing ids into 0, missing strings into
 * empty strings and missing lists into empty lists. Users, files, emojis and comments each have
 * their own mapper, and both moment mappers reuse them. Comment mapping recurses into nested
 * replies.
 */
package app.dto

import app.model.ApprovalStatus
import app.model.MomentCommentModel
import app.model.MomentDetailModel
import app.model.MomentEmojiModel
import app.model.MomentFileModel
import app.model.MomentModel
import app.model.MomentUserModel

/** Moment DTO → 모델 매핑. */
fun MomentDto.toMomentDetail(): MomentModel =
    MomentModel(
        id = id ?: 0L,
        text = text ?: "",
        files = files.orEmpty().map { it.toMomentReaction() },
        createdAt = createdAt ?: "",
        user = user.toProfile(),
        emojis = emojis.orEmpty().map { it.toMomentMedia() },
        emojiCount = emojiCount ?: emojis.orEmpty().size,
        commentCount = commentCount ?: 0,
        status = ApprovalStatus.from(status),
        comment = comment?.toMomentReply(),
    )

/**
 * It extends a nullable receiver, so a moment or comment with no user still gets a model with id 0
 * and empty name and image.
 */
fun MomentUserDto?.toProfile(): MomentUserModel =
    MomentUserModel(
        id = this?.id ?: 0L,
        name = this?.name ?: "",
        profileImage = this?.profileImage ?: "",
    )

/**
 * id, duration, thumbnail and index pass through as they are; only url and type get empty-string
 * defaults.
 */
fun MomentFileDto.toMomentReaction(): MomentFileModel =
    MomentFileModel(
        id = id,
        url = url ?: "",
        type = type ?: "",
        duration = duration,
        thumbnail = thumbnail,
        index = index,
    )

/**
 * A missing count becomes 0, not the number of reactions.
 */
fun MomentEmojiDto.toMomentMedia(): MomentEmojiModel =
    MomentEmojiModel(id = id ?: 0L, emoji = emoji ?: "", count = count ?: 0)

fun MomentCommentDto.toMomentReply(): MomentCommentModel {
    // Replies are mapped first so that their number can stand in for a missing reply_count; three
    // nested replies with no reply_count give a totalReplyCount of 3.
    val mappedReplies = reply.orEmpty().map { it.toMomentReply() }
    return MomentCommentModel(
        id = id ?: 0L,
        user = user.toProfile(),
        content = content ?: "",
        createdAt = createdAt ?: "",
        status = ApprovalStatus.from(status),
        isDeleted = isDeleted ?: false,
        replies = mappedReplies,
        totalReplyCount = replyCount ?: mappedReplies.size,
    )
}

/**
 * Unlike toMomentDetail, this keeps artist-reacted comments and carries no emoji count.
 */
fun MomentDto.toMoment(): MomentDetailModel =
    MomentDetailModel(
        id = id ?: 0L,
        text = text ?: "",
        files = files.orEmpty().map { it.toMomentReaction() },
        createdAt = createdAt ?: "",
        user = user.toProfile(),
        emojis = emojis.orEmpty().map { it.toMomentMedia() },
        commentCount = commentCount ?: 0,
        status = ApprovalStatus.from(status),
        artistReactedComments = artistReactedComments.orEmpty().map { it.toMomentReply() },
    )
