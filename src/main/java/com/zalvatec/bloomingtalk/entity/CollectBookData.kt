/*
 * Gson-mapped pair of ids read from a push payload's "collectbook" object.
 */
package com.zalvatec.bloomingtalk.entity

import com.google.gson.annotations.SerializedName

data class CollectBookData(
    @SerializedName("id")
    val id: Long,
    @SerializedName("artist_id")
    val artistId: Long
)
