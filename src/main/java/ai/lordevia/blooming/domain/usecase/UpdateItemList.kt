/*
 * Passes text and a list of MomentFileModel to MomentService.publishMoment in one call and returns
 * its Boolean response flow.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.MomentService
import app.model.MomentFileModel
import app.result.ApiResponse

class UpdateItemList(
    private val repository: MomentService
) {
    suspend fun execute(
        text: String,
        media: List<MomentFileModel>
    ): Flow<ApiResponse<Boolean>> {
        // An empty media list is forwarded as is, with no check on it here.
        return repository.publishMoment(text, media)
    }
}
