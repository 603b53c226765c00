/*
 * Asks MomentService.hideMoment to hide the moment with the given id.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService

class HideMomentUseCase(private val repository: MomentService) {
    suspend operator fun invoke(momentId: Long) =
        repository.hideMoment(momentId)
}
