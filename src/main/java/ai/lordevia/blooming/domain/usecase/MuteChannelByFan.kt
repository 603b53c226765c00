package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.ChatApi
import app.result.ApiResponse

class MuteChannelByFan(
    private val repository: ChatApi
) {
    /**
     * Delegates to muteChannelByFan and returns its result without any mapping.
     */
    suspend fun execute(
        roomId: String
    ): f_2<ApiResponse<Boolean>> {
        return repository.muteChannelByFan(roomId)
    }
}
