/*
 * Gson model for a song's attributes, holding only the artwork object.
 */
package com.zalvatec.bloomingtalk.chat.view

import com.google.gson.annotations.SerializedName

data class AppleMusicAttributes(
    @SerializedName("artwork") val artwork: AppleMusicArtwork
)
