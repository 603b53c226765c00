/*
 * Sends new memory content together with its privacy setting, passed as a plain string.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class UpdateMemoryRequest(
    @SerializedName("content")
    private val content: String,
    @SerializedName("privacy")
    private val privacy: String
)
