package app.dto

import app.model.ChannelStatusModel
import com.google.gson.annotations.SerializedName

data class ChannelStatusResponse(
    @SerializedName("daily_free_chat_available")
    private var dailyFreeChatAvailable: Boolean? = null,
    @SerializedName("free_trial_remaining")
    private var freeTrialRemaining: Int? = null,
    @SerializedName("status")
    private var status: String = "",
    @SerializedName("chat_available")
    private var chatAvailable: Boolean = false
) {
    fun toDomain(): ChannelStatusModel{
        // A missing daily flag becomes false and a missing trial count becomes -1, so a real count
        // of 0 still differs from an absent one.
        return ChannelStatusModel(
            dailyFreeChatAvailable = dailyFreeChatAvailable ?: false,
            freeTrialRemaining = freeTrialRemaining ?: -1,
            status = status,
            chatAvailable = chatAvailable,
        )
    }
}
