/*
 * Request body carrying a password string under the JSON key password.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class MinorModePasswordRequest(
    @SerializedName("password") val password: String
)
