/*
 * Gson-mapped list of memberships. Each membership holds an artist object reused from
 * MembershipSuggestionResponse and a heart relation with a level, points and days.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class MyMembershipsResponse(
    @SerializedName("memberships")
    val memberships: List<Membership>? = null

) {
    /**
     * Every field defaults to null, and no conversion here fills in missing values.
     */
    data class Membership(
        @SerializedName("id")
        val id: Long? = null,

        @SerializedName("is_active")
        val isActive: Boolean? = null,

        @SerializedName("artist")
        val artist: MembershipSuggestionResponse.MembershipSuggestionArtist? = null,

        @SerializedName("heart_relation")
        val heartRelation: HeartRelation? = null
    )

    data class HeartRelation(
        @SerializedName("level")
        val level: Int? = null,

        @SerializedName("point")
        val point: Long? = null,

        @SerializedName("days")
        val days: Int? = null,
    )
}
