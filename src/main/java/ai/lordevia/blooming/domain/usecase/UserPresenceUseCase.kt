/*
 * Calls MomentService.unlikeMoment with a moment id and a user id, and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService

class UserPresenceUseCase(private val repository: MomentService) {
    suspend operator fun invoke(momentId: Long, userId: Long) =
        repository.unlikeMoment(momentId, userId)
}
