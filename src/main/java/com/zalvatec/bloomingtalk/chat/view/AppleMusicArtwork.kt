package com.zalvatec.bloomingtalk.chat.view

import com.google.gson.annotations.SerializedName

/**
 * The song's artwork. Its url is a template whose {w} and {h} stand for the wanted size.
 */
data class AppleMusicArtwork(
    @SerializedName("url") val url: String?
)
