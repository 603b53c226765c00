/*
 * Gson reads the JSON "alarms" array into a list of Alarm objects.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.data.model.Alarm
import com.google.gson.annotations.SerializedName

data class AlarmsResponse(
    @SerializedName("alarms")
    val alarms: List<Alarm>
)
