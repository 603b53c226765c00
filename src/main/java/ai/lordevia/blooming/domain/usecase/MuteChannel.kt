package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.ChatApi
import app.result.ApiResponse

class MuteChannel(
    private val repository: ChatApi
) {
    /**
     * roomId and limitUntil are forwarded unchanged, in that order, to muteChannel.
     */
    suspend fun execute(
        roomId: String,
        limitUntil: Long
    ): f_2<ApiResponse<Boolean>> {
        return repository.muteChannel(roomId, limitUntil)
    }
}
