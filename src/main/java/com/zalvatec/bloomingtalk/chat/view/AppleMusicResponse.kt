/*
 * Gson model for a response whose data field lists the songs.
 */
package com.zalvatec.bloomingtalk.chat.view

import com.google.gson.annotations.SerializedName

data class AppleMusicResponse(
    @SerializedName("data") val data: List<AppleMusicSong>
)
