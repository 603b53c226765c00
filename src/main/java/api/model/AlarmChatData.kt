/*
 * Gson holder pairing an optional Alarm, read from "data", with an optional status string.
 */
package api.model

import ai.lordevia.blooming.data.model.Alarm
import com.google.gson.annotations.SerializedName

data class AlarmChatData(
    @SerializedName("data")
    val alarm: Alarm? = null,
    @SerializedName("status")
    val alarmStatus: String? = null
)
