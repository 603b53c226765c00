/*
 * Declares calls that read artist content and read, save and delete memories. Memories are fetched
 * a page at a time as MemoryPageModel.
 */
package api

import kotlinx.coroutines.flow.Flow
import app.model.ArtistContentModel
import app.model.ContentItem
import app.model.MemoryPageModel
import app.result.ApiResponse

interface MemoryApi {
    suspend fun getArtistContentById(artistId: Long, id: String): Flow<ApiResponse<ArtistContentModel>>
    suspend fun getArtistContentDetail(artistId: Long, contentId: Long): Flow<ApiResponse<ContentItem>>
    /**
     * Only period is required. The sort and the last-seen id and timestamp are nullable, so a call
     * can omit them.
     */
    suspend fun getMemories(period: String, sort: String?, lastMemoryId: Long?, memoryId: String?, lastCreatedAt: Double?): Flow<ApiResponse<MemoryPageModel>>
    suspend fun deleteMemory(memoryId: Long): Flow<ApiResponse<Boolean>>
    /**
     * Saving is keyed by memoryId and sends a title and content.
     */
    suspend fun saveMemory(memoryId: Long, title: String, content: String): Flow<ApiResponse<Boolean>>
}
