/*
 * Holds one chat message, with its channel, artist flag and integer content type, mapped to JSON
 * by Gson.
 */
package com.zalvatec.bloomingtalk.chat

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName pins the JSON key, so renaming a property leaves the wire format unchanged.
 */
data class NewChatItem(
    @SerializedName("channel")
    val channel: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("isArtist")
    val isArtist: Boolean,
    @SerializedName("contentType")
    val contentType: Int,
)
