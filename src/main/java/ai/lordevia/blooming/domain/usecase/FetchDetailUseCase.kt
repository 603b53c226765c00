/*
 * Calls RecommendationApi.fetchRecommendations with the sort option and an optional artist DM
 * room, which is null when the caller omits it.
 */
package ai.lordevia.blooming.domain.usecase

import api.RecommendationApi
import app.model.ArtistDmRoom
import app.model.SortOption

class FetchDetailUseCase(private val repository: RecommendationApi) {
    suspend fun fetchDetail(sortOption: SortOption, artistDMRoom: ArtistDmRoom?=null) = repository.fetchRecommendations(sortOption, artistDMRoom)
}
