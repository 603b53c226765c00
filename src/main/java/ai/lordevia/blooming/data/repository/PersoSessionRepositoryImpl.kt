/*
 * Implements ChallengeStatusSource by posting the call session id to PersoSessionAPI.createSession
 * and converting the body's data with toCreditGroup.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.PersoSessionAPI
import api.ChallengeStatusSource
import app.mapper.toCreditGroup
import app.model.SessionResult
import app.request.PersoSessionRequest
import java.io.IOException

/** Opens the Perso (video avatar) session for a call session; any failure throws. */
class PersoSessionRepositoryImpl(
    private val api: PersoSessionAPI
) : ChallengeStatusSource {
    override suspend fun getChallengeStatus(id: Long): SessionResult {
        val response = api.createSession(PersoSessionRequest(id))
        // A null body, null data or null conversion throws an IOException with the status, for
        // example "HTTP 500", so a null is never returned.
        return response.body()?.data?.toCreditGroup()
            ?: throw IOException("perso-session failed: HTTP ${response.code()}")
    }
}
