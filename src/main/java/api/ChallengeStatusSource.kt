/*
 * Suspends until the SessionResult for a Long id can be returned directly.
 */
package api

import app.model.SessionResult

interface ChallengeStatusSource {
    suspend fun getChallengeStatus(id: Long): SessionResult
}
