/*
 * Gson unwraps the "chatroom" JSON object into its channel name and history.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.data.model.CompanionHistoryItem
import com.google.gson.annotations.SerializedName

data class CompanionChatRoomResponse(
  @SerializedName("chatroom")
  val chatRoomData: CompanionChatRoom
) {
  /**
   * history is null when the response omits it.
   */
  data class CompanionChatRoom(
    @SerializedName("channel_name")
    val channel: String,
    @SerializedName("history")
    val history: List<CompanionHistoryItem>?
  )
}
