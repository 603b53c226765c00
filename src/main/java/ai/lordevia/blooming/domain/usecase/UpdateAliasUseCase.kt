/*
 * Screens an optional custom name and an optional alias through a media-access check, then submits
 * both as artist feedback, all inside one flow. invoke checks customName first and userAlias
 * second. The first rejection is emitted and ends the flow, so submitArtistFeedback is never
 * called in that case. Only when both values pass does the flow re-emit every value from
 * ArtistApi.submitArtistFeedback.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi
import api.MediaApi
import app.result.ApiResponse
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class UpdateAliasUseCase(
    private val userRepository: ArtistApi,
    private val utilRepository: MediaApi
) {
    /**
     * Returns an error with [errorMessage] when [value] is flagged as sensitive,
     * the check's own error when it fails, or null when [value] may be used.
     */
    private suspend fun rejection(
        value: String?,
        language: String,
        errorMessage: String,
    ): ApiResponse<Boolean>? {
        // Null or blank values skip the check, so leaving a field empty never blocks the update.
        if (value.isNullOrBlank()) return null
        // Suspends until the check yields its first response that is not EmptyResponse and ignores
        // all later ones.
        val analysisResult = utilRepository.checkMediaAccess(
            contentId = value,
            userType = language,
        )
            .first { it !is ApiResponse.EmptyResponse }
        // Any response type other than success or error counts as passing.
        return when (analysisResult) {
            is ApiResponse.SuccessResponse -> if (analysisResult.data == true) {
                ApiResponse.ErrorResponse(errorMessage)
            } else null
            is ApiResponse.ErrorResponse -> analysisResult
            else -> null
        }
    }

    suspend operator fun invoke(
        userId: Long,
        customName: String?,
        userAlias: String?,
        language: String,
    ) = flow {
        rejection(
            value = customName,
            language = language,
            errorMessage = "ARTIST_SENSITIVE"
        )?.let {
            emit(it)
            return@flow
        }

        rejection(
            value = userAlias,
            language = language,
            errorMessage = "USER_SENSITIVE"
        )?.let {
            emit(it)
            return@flow
        }
        emitAll(
            userRepository.submitArtistFeedback(
                artistId = userId,
                callTags = customName,
                callMode = userAlias,
            )
        )
    }
}
