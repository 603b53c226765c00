/*
 * Describes one event that still needs shipping info, pairing its eventId with the event name and
 * shipping info title.
 */
package app.model

/**
 * 待填寫出貨資訊項目
 */
data class PendingShippingInfoItem(
    val eventId: Long,           // 活動ID
    val eventName: String,       // 活動名稱
    val shippingInfoTitle: String // 出貨資訊標題
) {
    override fun toString(): String =
        "PendingShippingInfoItemModel(eventId=$eventId, eventName=$eventName, shippingInfoTitle=$shippingInfoTitle)"
}
