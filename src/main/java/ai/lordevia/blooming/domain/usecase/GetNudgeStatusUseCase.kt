/*
 * Delegates to NudgeService.getNudgeStatus with no arguments and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.NudgeService

class GetNudgeStatusUseCase(private val repository: NudgeService) {
    suspend fun getNudgeStatus() = repository.getNudgeStatus()
}
