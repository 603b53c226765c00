/*
 * Identifies one event by id, sent under the key event_id.
 */
package ai.lordevia.blooming.data.retrofit.request

import com.google.gson.annotations.SerializedName

data class SkipShippingInfoRequest(
    @SerializedName("event_id")
    val eventId: Long
)
