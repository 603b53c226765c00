/*
 * Gson-mapped onboarding artist entry; every field is nullable, so callers must handle any missing
 * value.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class OnboardingArtistResponse(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("profile_image")
    val profileImage: String?,
    @SerializedName("group_name")
    val groupName: String?
)
