/*
 * Holds the SMS check result: a nullable sign-up flag plus optional AuthUserResponse user details.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class SmsCheckResponse(
    @SerializedName("sign_up_needed") val signUpNeeded: Boolean?,
    @SerializedName("user_info") val userInfo: AuthUserResponse?,
)
