/*
 * Gson model for one song, reading only its attributes object.
 */
package com.zalvatec.bloomingtalk.chat.view

import com.google.gson.annotations.SerializedName

data class AppleMusicSong(
    @SerializedName("attributes") val attributes: AppleMusicAttributes
)
