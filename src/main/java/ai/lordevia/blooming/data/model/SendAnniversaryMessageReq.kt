/*
 * Gson reads or writes this as an object whose only key is channel_name.
 */
package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

data class SendAnniversaryMessageReq(
    @SerializedName("channel_name")
    val channelName: String
)
