/*
 * Gson request body pairing a channel name with a Long timestamp.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class ReportHistoryRequest (
    @SerializedName("channel_name") val channelName: String,
    @SerializedName("timestamp") val timestamp: Long
)
