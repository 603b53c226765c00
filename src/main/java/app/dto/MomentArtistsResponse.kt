package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Artists shown in the moment tab; every key may be absent.
 */
data class MomentArtistsResponse(
    @SerializedName("users") val users: List<Artist>? = null,
) {
    data class Artist(
        @SerializedName("id") val id: Long? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("profile_image") val profileImage: String? = null,
        @SerializedName("unread_moment") val unreadMoment: Boolean? = null,
    )
}
