/*
 * Read-only view of a Spotify user's id and premium flag.
 */
package ai.lordevia.blooming.domain.model.spotify

interface SpotifyUserProfileModel {
    val id: String
    val isPremium: Boolean
}
