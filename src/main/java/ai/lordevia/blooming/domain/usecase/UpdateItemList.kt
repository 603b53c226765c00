package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.MomentService
import app.model.MomentFileModel
import app.result.ApiResponse

class UpdateItemList(
    private val repository: MomentService
) {
    /**
     * text and the media list are sent together in one publishMoment call.
     */
    suspend fun execute(
        text: String,
        media: List<MomentFileModel>
    ): f_2<ApiResponse<Boolean>> {
        return repository.publishMoment(text, media)
    }
}
