/*
 * Gson-mapped payload of a collect-book push message; its nested "collectbook" object carries the
 * item id and artist id.
 */
package com.zalvatec.bloomingtalk.entity

import ai.lordevia.blooming.data.model.Sender
import com.google.gson.annotations.SerializedName

data class CollectBookItem (
    @SerializedName("type")
    val type: Int,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("body")
    val body: String,
    @SerializedName("sender")
    val sender: Sender?,
    @SerializedName("channel_name")
    val channelName: String,
    @SerializedName("collectbook")
    val collectBookData: CollectBookData,
)
