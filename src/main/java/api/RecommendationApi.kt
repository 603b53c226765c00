package api

import kotlinx.coroutines.flow.Flow as f_2
import app.model.ArtistDmPage
import app.model.ArtistDmRoom
import app.model.SortOption
import app.result.ApiResponse

interface RecommendationApi {
    /**
     * The page position is passed as an ArtistDmRoom in nextPage.
     */
    suspend fun fetchRecommendations(category: SortOption, nextPage: ArtistDmRoom?): f_2<ApiResponse<ArtistDmPage>>
    suspend fun getRecommendedItems(userId: String): f_2<ApiResponse<List<ArtistDmRoom>>>
}
