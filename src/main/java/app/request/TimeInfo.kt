/*
 * Schedule payload holding a timestamp and a date as strings, plus repeatDays as a list of Int
 * values.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class TimeInfo(
    @SerializedName("timestamp")
    private val timestamp: String,
    @SerializedName("date")
    private val date: String,
    @SerializedName("repeat_days")
    private val repeatDays: List<Int>
)
