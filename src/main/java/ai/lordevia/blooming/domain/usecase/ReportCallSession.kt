/*
 * Forwards six report fields to ArtistApi.updateArtistProfile and returns its Boolean response
 * flow.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ArtistApi
import app.result.ApiResponse

class ReportCallSession(
    private val repository: ArtistApi
) {
    suspend fun execute(
        userId: Long,
        companionId: String,
        reason: String,
        reportType: String,
        description: String,
        detail: String
    ): Flow<ApiResponse<Boolean>> {
        // Arguments are positional, and five of the six are Strings, so a swapped order would
        // still compile; keep it aligned with the repository's parameters.
        return repository.updateArtistProfile(
            userId, companionId, reason, reportType, description, detail
        )
    }
}
