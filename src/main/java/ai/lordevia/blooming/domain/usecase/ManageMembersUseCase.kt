/*
 * Groups three ChatApi calls, each returning a Flow of ApiResponse<FanCareItem> and each
 * forwarding its arguments unchanged. The class holds no state besides the repository.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi
import app.model.FanCareItem
import app.model.MusicSearchItemModel
import app.model.VideoModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class ManageMembersUseCase(private val repository: ChatApi) {
    /**
     * currentPercentage may be null and is passed to sendChatReaction between the group id and the
     * status list.
     */
    suspend fun updateMemberRatio(chatGroupId: String, currentPercentage: Double?, status: List<Float>): Flow<ApiResponse<FanCareItem>> =
        repository.sendChatReaction(chatGroupId, currentPercentage, status)

    suspend fun addMembers(chatId: String, chatIds: List<String>, video: VideoModel?): Flow<ApiResponse<FanCareItem>> =
        repository.updateChatTags(chatId, chatIds, video)

    /**
     * chatId defaults to null, so a call with only the item reaches sendChatAttachment with a null
     * id.
     */
    suspend fun updateMembers(member: MusicSearchItemModel, chatId: String? = null): Flow<ApiResponse<FanCareItem>> =
        repository.sendChatAttachment(member, chatId)
}
