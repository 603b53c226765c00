/*
 * Wraps an Alarm found under the JSON key data together with its status string.
 */
package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

data class AlarmChatData(
    @SerializedName("data")
    val alarm: Alarm,
    @SerializedName("status")
    val alarmStatus: String
)
