/*
 * Wraps a TimeInfo under "time_info", so it is nested as a JSON object in the body.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class UpdateAlarmRequest(
    @SerializedName("time_info")
    private val timeInfo: TimeInfo
)
