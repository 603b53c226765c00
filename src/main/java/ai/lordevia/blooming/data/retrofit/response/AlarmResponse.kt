/*
 * Gson maps the "alarm" field of a JSON response to one Alarm.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.data.model.Alarm
import com.google.gson.annotations.SerializedName

data class AlarmResponse(
    @SerializedName("alarm")
    val alarm: Alarm
)
