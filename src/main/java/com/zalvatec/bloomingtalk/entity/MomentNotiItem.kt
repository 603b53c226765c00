/*
 * Gson-mapped payload of a moment push message that names its moment by id, plus an optional
 * comment id.
 */
package com.zalvatec.bloomingtalk.entity

import ai.lordevia.blooming.data.model.Sender
import com.google.gson.annotations.SerializedName

data class MomentNotiItem (
    @SerializedName("type")
    val type: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("body")
    val content: String,
    @SerializedName("sender")
    val sender: Sender?,
    @SerializedName("moment_id")
    val momentId: Int,
    @SerializedName("moment_comment_id")
    val momentCommentId: Int? = null
)
