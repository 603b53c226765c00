/*
 * Gson request body sending one channel name under channel_name.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class FancareExperienceRequest(
    @SerializedName("channel_name") val channelName: String,
)
