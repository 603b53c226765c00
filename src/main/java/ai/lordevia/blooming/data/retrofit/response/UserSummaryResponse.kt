/*
 * Top-level summary that wraps the detailed profile under user_summary. friendDays and heartPoint
 * are non-null primitives, so an absent key leaves them at 0.
 */
package ai.lordevia.blooming.data.retrofit.response

import com.google.gson.annotations.SerializedName

data class UserSummaryResponse(
    @SerializedName("friend_days")
    val friendDays: Int,

    @SerializedName("heart_point")
    val heartPoint: Long,

    @SerializedName("language")
    val language: String?,

    @SerializedName("birth_date")
    val birthDate: String?,

    @SerializedName("gender")
    val gender: String?,

    @SerializedName("user_summary")
    val userSummary: UserSummaryDetailResponse?
)
