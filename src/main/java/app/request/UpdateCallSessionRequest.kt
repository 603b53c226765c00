/*
 * Identifies a call session by sessionId and sends a url plus an Int count of seconds.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class UpdateCallSessionRequest(
    @SerializedName("session_id")
    private val sessionId: Long,
    @SerializedName("url")
    private val url: String,
    @SerializedName("seconds")
    private val seconds: Int
)
