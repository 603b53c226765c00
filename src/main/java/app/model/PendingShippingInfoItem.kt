/*
 * Describes one event that still needs shipping info, pairing its eventId with the event name and
 * shipping info title.
 */
package app.model

import ai.lordevia.blooming.domain.model.PendingShippingInfoItemModel

/**
 * 待填寫出貨資訊項目
 */
data class PendingShippingInfoItem(
    override val eventId: Long,           // 活動ID
    override val eventName: String,       // 活動名稱
    override val shippingInfoTitle: String // 出貨資訊標題
) : PendingShippingInfoItemModel {
    override fun toString(): String =
        "PendingShippingInfoItemModel(eventId=$eventId, eventName=$eventName, shippingInfoTitle=$shippingInfoTitle)"
}
