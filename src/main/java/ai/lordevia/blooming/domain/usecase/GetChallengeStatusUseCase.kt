/*
 * Passes the id to ChallengeStatusSource.getChallengeStatus, so any exception it throws reaches
 * the caller.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChallengeStatusSource

class GetChallengeStatusUseCase(private val repository: ChallengeStatusSource) {
    suspend operator fun invoke(id: Long) = repository.getChallengeStatus(id)
}
