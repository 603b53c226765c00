/*
 * Gson model of a Spotify user profile, mapped onto the domain SpotifyUserProfileModel.
 */
package ai.lordevia.blooming.data.model.spotify

import ai.lordevia.blooming.domain.model.spotify.SpotifyUserProfileModel
import com.google.gson.annotations.SerializedName

data class SpotifyUserProfile(
    @SerializedName("id") val _id: String,
    @SerializedName("product") val product: String,
):SpotifyUserProfileModel{
    override val id: String get() = _id
    /**
     * The comparison ignores case, so "Premium" counts as premium and any other product value
     * gives false.
     */
    override val isPremium: Boolean get() = product.lowercase() == "premium"
}
