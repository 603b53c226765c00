/*
 * Gson reads suggested artists from the "artists" array, each with an id, display fields and an
 * optional membership id.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class MembershipSuggestionResponse(
    @SerializedName("artists") val artists: List<MembershipSuggestionArtist> = emptyList()
) {
    /**
     * Only id is non-nullable; every other field, including membershipId, may come back null when
     * its key is absent.
     */
    data class MembershipSuggestionArtist(
        @SerializedName("id") var id: Long,
        @SerializedName("name") var name: String?,
        @SerializedName("profile_image") var profileImage: String?,
        @SerializedName("product_name") var productName: String?,
        @SerializedName("profile_text") var profileText: String?,
        @SerializedName("subscription_image") var subscriptionImage: String?,
        @SerializedName("membership_id") var membershipId: Long?
    )
}
