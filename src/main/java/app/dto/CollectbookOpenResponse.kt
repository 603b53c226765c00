/*
 * Carries the server's reply with openType as an unparsed string and both counts nullable.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class CollectbookOpenResponse(
    @SerializedName("open_type") val openType: String? = null,
    @SerializedName("subscription_period") val subscriptionPeriod: Int? = null,
    @SerializedName("video_call_seconds") val videoCallSeconds: Int? = null
)
