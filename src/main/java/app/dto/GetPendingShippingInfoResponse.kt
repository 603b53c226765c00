/*
 * Wraps the pending_events list of shipping-info items, null when absent.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class GetPendingShippingInfoResponse(
    @SerializedName("pending_events") val pendingEvents: List<PendingShippingInfoItem>? = null
)
