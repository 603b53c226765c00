/*
 * Serves artist chat rooms through RecommendationApi by handing apiCall a ChatAPI call and an
 * ArtistChatRoomsResponse mapper: a paged listing in a chosen sort order, and a text search that
 * returns a flat list.
 */
package ai.lordevia.blooming.data.repository

import api.RecommendationApi
import app.dto.ArtistChatRoomsResponse
import app.mapper.toBundle
import app.mapper.toItems
import app.model.ArtistDmPage
import app.model.ArtistDmRoom
import app.model.SortOption
import app.result.ApiResponse
import ai.lordevia.blooming.data.base.apiCall
import ai.lordevia.blooming.data.retrofit.ChatAPI
import kotlinx.coroutines.flow.Flow

class ArtistDmRepositoryImpl(private val api: ChatAPI) : RecommendationApi {
	
	/**
	 * A non-null cursor supplies its unread count and update time as the paging keys, and a null
	 * cursor sends both as null.
	 */
	override suspend fun fetchRecommendations(
		sort: SortOption,
		cursor: ArtistDmRoom?
	): Flow<ApiResponse<ArtistDmPage>> = apiCall(
		request = {
			api.getArtistChatRooms(
				sortBy = sort.value,
				lastUnreadMessage = cursor?.unreadCount,
				lastChattime = cursor?.updatedAt
			)
		},
		map = ArtistChatRoomsResponse::toBundle
	)
	
	override suspend fun getRecommendedItems(
		text: String
	): Flow<ApiResponse<List<ArtistDmRoom>>> = apiCall(
		request = {
			api.searchChatRooms(text)
		},
		map = ArtistChatRoomsResponse::toItems
	)
	
}
