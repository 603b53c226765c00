/*
 * Delegates to MemoryApi.getArtistContentDetail. Unlike the by-id lookup, the numeric artist id
 * comes first here.
 */
package ai.lordevia.blooming.domain.usecase

import api.MemoryApi

class GetArtistContentDetailUseCase(private val repository: MemoryApi) {
    suspend fun getArtistContentDetail(artistId: Long, contentId: Long) = repository.getArtistContentDetail(artistId, contentId)
}
