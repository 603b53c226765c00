/*
 * Flattens a comment model and its optional translation state into plain fields so they can
 * round-trip through an Android Bundle. fromModel builds the args, toBundle writes each field
 * under a fixed key, and fromBundle reads them back. toModel and toTranslation then rebuild the
 * model and the translation. Replies and the deleted flag are not carried, so toModel restores
 * them as an empty list and false.
 */
package com.zalvatec.bloomingtalk.moment.common

import android.os.Bundle
import app.model.ApprovalStatus
import app.model.MomentCommentModel
import app.model.MomentUserModel

/**
 * Comment data that can be stored in and restored from a [Bundle].
 */
data class MomentCommentArgs(
    val id: Long,
    val userId: Long,
    val userName: String,
    val userImage: String,
    val content: String,
    val createdAt: String,
    val status: String,
    val totalReplyCount: Int,
    val translatedText: String?,
    val isTranslationShown: Boolean
) {
    /**
     * The status string is converted back through ApprovalStatus.from. totalReplyCount keeps the
     * stored count even though replies is empty.
     */
    fun toModel(): MomentCommentModel = MomentCommentModel(
        id = id,
        user = MomentUserModel(
            id = userId,
            name = userName,
            profileImage = userImage
        ),
        content = content,
        createdAt = createdAt,
        status = ApprovalStatus.from(status),
        isDeleted = false,
        replies = emptyList(),
        totalReplyCount = totalReplyCount
    )

    /**
     * Every key is written, including a null translatedText, so a bundle produced here always
     * contains KEY_ID for fromBundle.
     */
    fun toBundle(): Bundle = Bundle().apply {
        putLong(KEY_ID, id)
        putLong(KEY_USER_ID, userId)
        putString(KEY_USER_NAME, userName)
        putString(KEY_USER_IMAGE, userImage)
        putString(KEY_CONTENT, content)
        putString(KEY_CREATED_AT, createdAt)
        putString(KEY_STATUS, status)
        putInt(KEY_TOTAL_REPLY_COUNT, totalReplyCount)
        putString(KEY_TRANSLATED_TEXT, translatedText)
        putBoolean(KEY_TRANSLATION_SHOWN, isTranslationShown)
    }

    /**
     * Null, empty or blank text yields null, so stored text of "  " drops the translation
     * entirely. isInProgress is left at its default false.
     */
    fun toTranslation(): Translation? = translatedText
        ?.takeIf { it.isNotBlank() }
        ?.let { Translation(text = it, isShown = isTranslationShown) }

    companion object {
        private const val KEY_ID = "comment_id"
        private const val KEY_USER_ID = "comment_user_id"
        private const val KEY_USER_NAME = "comment_user_name"
        private const val KEY_USER_IMAGE = "comment_user_image"
        private const val KEY_CONTENT = "comment_content"
        private const val KEY_CREATED_AT = "comment_created_at"
        private const val KEY_STATUS = "comment_status"
        private const val KEY_TOTAL_REPLY_COUNT = "comment_total_reply_count"
        private const val KEY_TRANSLATED_TEXT = "comment_translated_text"
        private const val KEY_TRANSLATION_SHOWN = "comment_translation_shown"

        /**
         * A null translation gives translatedText null and isTranslationShown false.
         */
        fun fromModel(model: MomentCommentModel, translation: Translation?): MomentCommentArgs =
            MomentCommentArgs(
                id = model.id,
                userId = model.user.id,
                userName = model.user.name,
                userImage = model.user.profileImage,
                content = model.content,
                createdAt = model.createdAt,
                status = model.status.value,
                totalReplyCount = model.totalReplyCount,
                translatedText = translation?.text,
                isTranslationShown = translation?.isShown ?: false
            )

        fun fromBundle(bundle: Bundle?): MomentCommentArgs? {
            // KEY_ID acts as the marker that the bundle holds a comment. Without it the result is
            // null rather than args with id 0.
            if (bundle == null || !bundle.containsKey(KEY_ID)) return null
            // Missing strings fall back to "", and missing numbers and the boolean to Bundle
            // defaults 0 and false. translatedText alone stays nullable.
            return MomentCommentArgs(
                id = bundle.getLong(KEY_ID),
                userId = bundle.getLong(KEY_USER_ID),
                userName = bundle.getString(KEY_USER_NAME) ?: "",
                userImage = bundle.getString(KEY_USER_IMAGE) ?: "",
                content = bundle.getString(KEY_CONTENT) ?: "",
                createdAt = bundle.getString(KEY_CREATED_AT) ?: "",
                status = bundle.getString(KEY_STATUS) ?: "",
                totalReplyCount = bundle.getInt(KEY_TOTAL_REPLY_COUNT),
                translatedText = bundle.getString(KEY_TRANSLATED_TEXT),
                isTranslationShown = bundle.getBoolean(KEY_TRANSLATION_SHOWN)
            )
        }
    }
}
