/*
 * Pending shipping-info entry for an event; each field defaults to null when its key is absent.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class PendingShippingInfoItem(
    @SerializedName("event_id")
    val eventId: Long? = null,
    @SerializedName("event_name")
    val eventName: String? = null,
    @SerializedName("shipping_info_title")
    val shippingInfoTitle: String? = null
)
