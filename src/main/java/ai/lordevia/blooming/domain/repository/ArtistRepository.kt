/*
 * Fetches one artist's content by id. The type is nullable, so callers may pass no type.
 */
package ai.lordevia.blooming.domain.repository

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.ArtistContentModel
import kotlinx.coroutines.flow.Flow

interface ArtistRepository {
    suspend fun getArtistContentById(
        artistId: Long,
        type: String?
    ): Flow<ApiState<ArtistContentModel>>
}
