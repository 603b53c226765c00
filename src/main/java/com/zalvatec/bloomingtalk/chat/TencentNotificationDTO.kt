/*
 * Gson model of a notification with a numeric type and a channel name; expiry items and message
 * may be absent, so both are nullable.
 */
package com.zalvatec.bloomingtalk.chat

import com.google.gson.annotations.SerializedName

data class TencentNotificationDTO(
    @SerializedName("type")
    val type: Int,
    @SerializedName("channel_name")
    val channel: String,
    @SerializedName("expiry_items")
    val expireItemList: List<ExpiryItem>?,
    @SerializedName("message")
    val message: Any?,
)
