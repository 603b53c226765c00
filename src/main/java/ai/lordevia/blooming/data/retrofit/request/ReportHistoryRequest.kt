/*
 * Names a channel and a timestamp, sent as channel_name and timestamp.
 */
package ai.lordevia.blooming.data.retrofit.request

import com.google.gson.annotations.SerializedName

data class ReportHistoryRequest(
    @SerializedName("channel_name") val channelName: String,
    @SerializedName("timestamp") val timestamp: Long,
)
