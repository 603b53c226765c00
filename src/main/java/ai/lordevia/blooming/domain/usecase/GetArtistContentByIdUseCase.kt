/*
 * Delegates to MemoryApi.getArtistContentById, passing the numeric content id first and the string
 * artist id second.
 */
package ai.lordevia.blooming.domain.usecase

import api.MemoryApi

class GetArtistContentByIdUseCase(private val repository: MemoryApi) {
    suspend fun getArtistContentById(contentId: Long, artistId: String) = repository.getArtistContentById(contentId, artistId)
}
