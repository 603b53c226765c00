/*
 * Gson maps the user_id and user_sig JSON keys here; missing keys leave nulls.
 */
package ai.lordevia.blooming.data.retrofit.response

import com.google.gson.annotations.SerializedName

data class UserSigResponse(
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("user_sig")
    val userSig: String? = null
)
