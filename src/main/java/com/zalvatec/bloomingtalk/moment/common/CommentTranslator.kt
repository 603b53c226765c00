package com.zalvatec.bloomingtalk.moment.common

import ai.lordevia.blooming.domain.usecase.TranslateUseCase
import com.zalvatec.bloomingtalk.base.awaitResult
import com.zalvatec.bloomingtalk.util.LanguageDetector
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import app.model.MomentCommentModel
import app.result.ApiResponse

/**
 * Translates moment comments and decides how a comment's translation state changes.
 */
class CommentTranslator(
    private val translateTextUseCase: TranslateUseCase,
) {
    /**
     * A null or blank result becomes an idle Translation with no text, so filterUntranslated picks
     * the comment up again later.
     */
    private fun String?.toTranslation(): Translation = if (isNullOrBlank()) Translation() else Translation(text = this, isShown = true)

    /**
     * Keeps comments that are translatable and have no stored text, including ones marked in
     * progress but still without text.
     */
    fun filterUntranslated(
        comments: List<MomentCommentModel>,
        translations: Map<Long, Translation>,
    ): List<MomentCommentModel> =
        comments.filter { comment ->
            isTranslatable(comment.content) && translations[comment.id]?.text == null
        }

    fun isTranslatable(text: String): Boolean = LanguageDetector.needsTranslation(text, LocalizedStrings.currentLanguage(), false)

    /**
     * Decide the action for a comment, given its current [translation]
     * state (null == idle).
     */
    fun decideAction(
        translation: Translation?,
        content: String,
    ): TranslationAction {
        val t = translation ?: Translation()
        return when {
            // A fetch is already running, so repeat taps are dropped.
            t.isInProgress -> TranslationAction.Ignore
            // Once text exists, a tap only toggles visibility and never refetches.
            t.text != null -> TranslationAction.Update(t.copy(isShown = !t.isShown))
            // Content already in the current language is stored as its own translation, so no
            // request is made.
            !isTranslatable(content) -> TranslationAction.Update(Translation(text = content, isShown = true))
            else -> TranslationAction.Fetch
        }
    }

    /**
     * One-shot bulk fetch for [comments], merged into a [Translation]
     * per comment ID (shown by default when the API returns a usable string). Returns an empty map
     * when no comments were passed and `null` when the request fails, so callers can distinguish
     * "fetch failed, don't write back" from "fetch succeeded".
     */
    suspend fun translateBulk(comments: List<MomentCommentModel>): Map<Long, Translation>? {
        if (comments.isEmpty()) return emptyMap()
        val items = comments.map { it.id to it.content }
        val result = translateTextUseCase.translateUserNames(items).awaitResult()
        // Failure returns null rather than an empty map, so callers can skip writing back.
        if (result !is ApiResponse.SuccessResponse) return null
        // Null data counts as an empty list, and ids missing from the response end up idle.
        val byId = (result.data ?: emptyList()).toMap()
        return comments.associate { it.id to byId[it.id].toTranslation() }
    }

    /** One-off translation for a single string; `null` when the request fails. */
    suspend fun translateOne(text: String): Translation? {
        val result = translateTextUseCase.translateText(text).awaitResult()
        if (result !is ApiResponse.SuccessResponse) return null
        return result.data.toTranslation()
    }

    sealed interface TranslationAction {
        data class Update(
            val translation: Translation,
        ) : TranslationAction

        data object Fetch : TranslationAction

        data object Ignore : TranslationAction
    }
}
