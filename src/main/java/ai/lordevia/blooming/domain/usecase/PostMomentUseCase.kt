/*
 * Forwards the title and the list of MomentFileModel files to MomentService.publishMoment and
 * returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService
import app.model.MomentFileModel

class PostMomentUseCase(private val repository: MomentService) {
    suspend operator fun invoke(title: String, files: List<MomentFileModel>) =
        repository.publishMoment(title, files)
}
