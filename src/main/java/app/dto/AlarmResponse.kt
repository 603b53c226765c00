/*
 * Gson maps a JSON object's "alarm" key onto one Alarm.
 */
package app.dto

import ai.lordevia.blooming.data.model.Alarm
import com.google.gson.annotations.SerializedName

data class AlarmResponse(
    @SerializedName("alarm")
    var alarm: Alarm
)
