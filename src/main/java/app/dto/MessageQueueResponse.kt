/*
 * Gson maps the "message_queue_list" array onto a list of FanCareItem entries.
 */
package app.dto

import api.model.FanCareItem
import com.google.gson.annotations.SerializedName

data class MessageQueueResponse(
    @SerializedName("message_queue_list")
    var messageList: List<FanCareItem>,
)
