/*
 * Holds the JSON body of a heartbeat reply; Gson fills each property from the snake_case key named
 * in its SerializedName annotation.
 */
package ai.lordevia.blooming.data.retrofit.response

import com.google.gson.annotations.SerializedName

data class HeartbeatResponse(
    @SerializedName("today_used_time")
    val todayUsedTime: Int,
    @SerializedName("minor_mode")
    val minorMode: Boolean,
    @SerializedName("session_id")
    val sessionId: String,
    @SerializedName("heartbeat")
    val heartbeat: String,
    @SerializedName("user_id")
    val userId: Int
)
