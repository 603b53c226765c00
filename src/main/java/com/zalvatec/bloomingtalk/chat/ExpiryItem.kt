/*
 * Gson model of one expiry entry for an artist, mapped from snake_case JSON keys; the expiry date
 * stays an unparsed string and days remaining an Int.
 */
package com.zalvatec.bloomingtalk.chat

import com.google.gson.annotations.SerializedName

data class ExpiryItem(
    @SerializedName("type")
    val type: String,
    @SerializedName("artist_name")
    val artistName: String,
    @SerializedName("artist_id")
    val artistId: Long,
    @SerializedName("days_remaining")
    val remainDate: Int,
    @SerializedName("expiry_date")
    val expireDateString: String,
    @SerializedName("method")
    val method: String,
)
