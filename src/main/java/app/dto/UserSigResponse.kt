/*
 * Carries nullable user id and user sig strings from JSON.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class UserSigResponse(
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("user_sig") val userSig: String? = null
)
