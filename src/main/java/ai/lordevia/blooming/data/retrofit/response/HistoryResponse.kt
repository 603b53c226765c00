/*
 * Wraps the JSON history array, which Gson deserializes into a list of ChatItem.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.data.model.ChatItem
import com.google.gson.annotations.SerializedName

data class HistoryResponse(
    @SerializedName("history")
    val history: List<ChatItem>
)
