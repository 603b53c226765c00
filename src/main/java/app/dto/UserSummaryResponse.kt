/*
 * Gson reads a user's friend-day count, heart points, language, birth date and gender, with the
 * detailed summary nested as UserSummaryDetailResponse.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class UserSummaryResponse(
    @SerializedName("friend_days") var friendDays: Int,
    @SerializedName("heart_point") var heartPoint: Long,
    @SerializedName("language") var language: String?,
    @SerializedName("birth_date") var birthDate: String?,
    @SerializedName("gender") var gender: String?,
    @SerializedName("user_summary") var userSummary: UserSummaryDetailResponse?
)
