/*
 * Holds per-turn second counts for calls and video calls, each null when its key is absent.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class CallConfigResponse(
    @SerializedName("call_seconds_per_turn") val callSecondsPerTurn: Int? = null,
    @SerializedName("video_call_seconds_per_turn") val videoCallSecondsPerTurn: Int? = null,
)
