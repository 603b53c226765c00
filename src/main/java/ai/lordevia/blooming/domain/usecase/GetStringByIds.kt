package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.ChatApi
import app.result.ApiResponse

class GetStringByIds(
    private val repository: ChatApi
) {
    /**
     * request and trace are forwarded, in that order, to getChatThumbnail.
     */
    suspend fun execute(
        roomId: Long,
        request: String,
        trace: String
    ): f_2<ApiResponse<String>> {
        return repository.getChatThumbnail(roomId, request, trace)
    }
}
