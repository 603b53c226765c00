/*
 * Gson request body with the entered code under the code key.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class ValidateCodeRequest(
    @SerializedName("code") val code: String
)
