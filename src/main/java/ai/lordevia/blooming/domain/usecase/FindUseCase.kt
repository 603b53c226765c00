/*
 * Fetches a moment summary through MomentService.getMomentSummary for a moment id and language
 * string.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService

class FindUseCase(private val repository: MomentService) {
    suspend operator fun invoke(momentId: Long, userLang: String) =
        repository.getMomentSummary(momentId, userLang)
}
