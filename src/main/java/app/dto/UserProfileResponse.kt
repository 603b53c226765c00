/*
 * Wraps one user profile decoded from a JSON user object.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class UserProfileResponse(
    @SerializedName("user") val user: UserData
) {
    /**
     * Id, name, phone number and profile image are non-null; birth date, gender and country may be
     * null.
     */
    data class UserData(
        @SerializedName("id") val id: Long,
        @SerializedName("name") val name: String,
        @SerializedName("phone_number") val phoneNumber: String,
        @SerializedName("profile_image") val profileImage: String,
        @SerializedName("birth_date") val birthDate: String?,
        @SerializedName("gender") val gender: String?,
        @SerializedName("country") val country: String?
    )
}
