/*
 * Gson fills the three fields from snake_case JSON keys, and the class serves directly as a
 * PendingShippingInfoItemModel by overriding each of that interface's properties in its
 * constructor.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.domain.model.PendingShippingInfoItemModel
import com.google.gson.annotations.SerializedName

data class PendingShippingInfoItem(
    @SerializedName("event_id")
    override val eventId: Long,
    @SerializedName("event_name")
    override val eventName: String,
    @SerializedName("shipping_info_title")
    override val shippingInfoTitle: String
): PendingShippingInfoItemModel
