/*
 * Gson model pairing a channel type with an untyped message payload held as Any.
 */
package com.zalvatec.bloomingtalk.chat

import com.google.gson.annotations.SerializedName

data class TencentChatDTO(
    @SerializedName("channel_type")
    val channelType: String,
    @SerializedName("message")
    val message: Any,
)
