/*
 * Delegates with no arguments to ArtistApi.getMomentArtists and returns its Flow of a MomentArtist
 * list response.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi
import app.model.MomentArtist
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class GetMomentArtistsUseCase(private val repository: ArtistApi) {
    suspend fun getMomentArtists(): Flow<ApiResponse<List<MomentArtist>>> = repository.getMomentArtists()
}
