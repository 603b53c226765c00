/*
 * Wraps the pending shipping events from the JSON body and exposes them as
 * PendingShippingInfoModel. The deserialized items are returned under their domain type.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.domain.model.PendingShippingInfoItemModel
import ai.lordevia.blooming.domain.model.PendingShippingInfoModel

import com.google.gson.annotations.SerializedName

data class GetPendingShippingInfoResponse (
    @SerializedName("pending_events") private val _pendingEvents: List<PendingShippingInfoItem>
) : PendingShippingInfoModel {
    override val pendingEvents: List<PendingShippingInfoItemModel>
        get() = _pendingEvents
}
