/*
 * Wraps three ChatApi calls that return Flow<ApiResponse<Unit>>, each passing its arguments
 * straight through.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class UpdateItemsUseCase(private val repository: ChatApi) {
    suspend fun updateItem(chatId: String, title: String, status: Long): Flow<ApiResponse<Unit>> = repository.sendChatMessage(chatId, title, status)
    /**
     * Forwards the single id to getChatInfo.
     */
    suspend fun removeItem(chatId: String): Flow<ApiResponse<Unit>> = repository.getChatInfo(chatId)
    /**
     * Forwards the whole id list in one getChatsByIds call rather than making one call per id.
     */
    suspend fun removeItems(chatIds: List<String>): Flow<ApiResponse<Unit>> = repository.getChatsByIds(chatIds)
}
