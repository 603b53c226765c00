/*
 * Gson-mapped reply to creating a chat room; absent keys keep their defaults.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class CreateChatRoomResponse(
    @SerializedName("channel_name")
    val channelName: String? = null,
    @SerializedName("is_onboarding")
    val isOnboarding: Boolean = false,
)
