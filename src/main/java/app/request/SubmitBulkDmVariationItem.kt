/*
 * One variation entry: the text to send and the channel name it targets.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class SubmitBulkDmVariationItem(
    @SerializedName("text")
    private val text: String,
    @SerializedName("channel_name")
    private val channelName: String
)
