/*
 * Gson body with one nullable field, read from the token key.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class AppleMusicTokenResponse(
    @SerializedName("token") val token: String?,
)
