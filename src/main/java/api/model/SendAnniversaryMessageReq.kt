/*
 * Request body whose only field is serialized under the channel_name key.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class SendAnniversaryMessageReq(
    @SerializedName("channel_name") var channelName: String
)
