/*
 * Gson reads the JSON key message_queue_list into messageList, a list of FanCareItem entries.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.data.model.FanCareItem
import com.google.gson.annotations.SerializedName

data class MessageQueueResponse(
    @SerializedName("message_queue_list")
    val messageList: List<FanCareItem>
)
