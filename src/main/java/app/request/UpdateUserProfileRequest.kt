/*
 * Every field is nullable but has no default, so callers must pass each one, using null for fields
 * left unchanged. Gson by default omits the nulls.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class UpdateUserProfileRequest(
    @SerializedName("name")
    private val name: String?,
    @SerializedName("profile_image")
    private val profileImage: String?,
    @SerializedName("gender")
    private val gender: String?,
    @SerializedName("country")
    private val country: String?,
    @SerializedName("birth_date")
    private val birthDate: String?
)
