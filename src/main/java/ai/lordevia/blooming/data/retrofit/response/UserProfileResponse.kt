/*
 * Gson reads the profile JSON's top-level user object into the nested UserData, so callers reach
 * profile fields through the user property.
 */
package ai.lordevia.blooming.data.retrofit.response

import com.google.gson.annotations.SerializedName

data class UserProfileResponse(
    @SerializedName("user") val user: UserData
) {
    /**
     * Id, name, phone number and profile image are declared non-null, while birth date, gender and
     * country are nullable.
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
