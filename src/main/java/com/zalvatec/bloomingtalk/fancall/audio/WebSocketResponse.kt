/*
 * Gson model of a server frame; fields stay null when absent.
 */
package com.zalvatec.bloomingtalk.fancall.audio

import com.google.gson.annotations.SerializedName

data class WebSocketResponse(
    @SerializedName("type") val type: String? = null,
    @SerializedName("session_id") val sessionId: Long? = null,
)
