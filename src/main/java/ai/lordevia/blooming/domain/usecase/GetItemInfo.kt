/*
 * Suspends until ChallengeStatusSource yields a SessionResult for a voice id and returns it
 * directly, not as a Flow.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChallengeStatusSource
import app.model.SessionResult

class GetItemInfo(
    private val repository: ChallengeStatusSource
) {
    suspend fun execute(
        voiceId: Long
    ): SessionResult {
        return repository.getChallengeStatus(voiceId)
    }
}
