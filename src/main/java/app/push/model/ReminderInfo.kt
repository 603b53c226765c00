/*
 * Gson model for a reminder's nested info: notification id, channel name, voice URL and user id,
 * all nullable.
 */
package app.push.model

import com.google.gson.annotations.SerializedName

data class ReminderInfo(
    @SerializedName("noti_id") val notiId: Int? = null,
    @SerializedName("channel_name") val channelName: String? = null,
    @SerializedName("voice_url") val voiceUrl: String? = null,
    @SerializedName("user_id") private val userId: String? = null
)
