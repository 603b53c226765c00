/*
 * Gson reads the queued fan-care item from the message_queue key and also reads a success flag.
 */
package app.dto

import api.model.FanCareItem
import com.google.gson.annotations.SerializedName

data class SendFanCareResponse(
    @SerializedName("message_queue") val fancareItem: FanCareItem?,
    @SerializedName("success") val success: Boolean,
)
