/*
 * Fetches a Spotify user profile model, exposing its id and premium flag, wrapped in ApiState.
 */
package ai.lordevia.blooming.domain.repository

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.spotify.SpotifyUserProfileModel
import kotlinx.coroutines.flow.Flow

interface SpotifyRepository {
    suspend fun getUserProfile(): Flow<ApiState<SpotifyUserProfileModel>>
}
