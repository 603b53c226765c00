/*
 * Request body for a user profile update, which Gson serializes with each nullable Kotlin property
 * written under its snake_case JSON key.
 */
package ai.lordevia.blooming.data.retrofit.request

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and has no default, so each caller must pass all five values, using null
 * where a value is absent.
 */
data class UpdateUserProfileRequest(
    @SerializedName("name")
    val name: String?,
    @SerializedName("profile_image")
    val profileImage: String?,
    @SerializedName("gender")
    val gender: String?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("birth_date")
    val birthDate: String?
)
