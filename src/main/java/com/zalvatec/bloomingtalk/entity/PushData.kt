/*
 * Holder, with no Gson annotations, for a push's type, text, channel and sound file name, plus ids
 * that stay null unless passed.
 */
package com.zalvatec.bloomingtalk.entity

data class PushData(
    val type: Int,
    val title: String,
    val contentText: String,
    val channelId: String,
    val channelName: String,
    val soundFileName: String,
    val collectbookId: Int? = null,
    val artistId: Int? = null,
    val momentId: Int? = null,
    val momentCommentId: Int? = null,
)
