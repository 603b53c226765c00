/*
 * Forwards a search to ChatApi.searchChatMessages, passing every argument through unchanged in the
 * declared order.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi
import app.model.MediaType

class QueryItemsUseCase(
    private val repository: ChatApi
) {
    /**
     * Only musicShare has no default, and it comes after types, so a caller that leaves types at
     * its default must name musicShare.
     */
    suspend fun query(
        query: String,
        types: List<MediaType> = MediaType.DRAWER_TYPES,
        musicShare: Int,
        chatId: Long? = null,
        cursor: String? = null,
        unreadOnly: Boolean = false
    ) = repository.searchChatMessages(query,types,musicShare,chatId,cursor,unreadOnly)
}
