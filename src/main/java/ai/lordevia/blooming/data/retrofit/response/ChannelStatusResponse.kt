/*
 * Reads a channel's status and chat flags from JSON and converts them into a ChannelStatusModel.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.domain.model.ChannelStatusModel
import com.google.gson.annotations.SerializedName

data class ChannelStatusResponse(
  @SerializedName("daily_free_chat_available")
  val dailyFreeChatAvailable: Boolean? = null,
  @SerializedName("free_trial_remaining")
  val freeTrialRemaining: Int? = null,
  @SerializedName("status")
  val status: String,
  @SerializedName("chat_available")
  val chatAvailable: Boolean
) {
  /**
   * Fills in missing optional fields: a null daily_free_chat_available becomes false and a null
   * free_trial_remaining becomes -1, so a response without either yields (false, -1, status,
   * chatAvailable).
   */
  fun toChannelStatusModel() = ChannelStatusModel(
    dailyFreeChatAvailable = dailyFreeChatAvailable ?: false,
    freeTrialRemaining = freeTrialRemaining ?: -1,
    status = status,
    chatAvailable = chatAvailable
  )
}
