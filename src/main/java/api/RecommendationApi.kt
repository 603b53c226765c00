/*
 * Declares two calls that fetch recommended artist DM rooms: one paged by category, one keyed by
 * user.
 */
package api

import kotlinx.coroutines.flow.Flow
import app.model.ArtistDmPage
import app.model.ArtistDmRoom
import app.model.SortOption
import app.result.ApiResponse

interface RecommendationApi {
    /**
     * nextPage is a nullable ArtistDmRoom and not a number.
     */
    suspend fun fetchRecommendations(category: SortOption, nextPage: ArtistDmRoom?): Flow<ApiResponse<ArtistDmPage>>
    suspend fun getRecommendedItems(userId: String): Flow<ApiResponse<List<ArtistDmRoom>>>
}
