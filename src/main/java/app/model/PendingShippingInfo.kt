/*
 * Wraps the events awaiting shipping info. The list is non-null but may be empty.
 */
package app.model

/**
 * 待填寫出貨資訊
 */
data class PendingShippingInfo(
    val pendingEvents: List<PendingShippingInfoItem>
) {
    override fun toString(): String = "PendingShippingInfoModel(pendingEvents=$pendingEvents)"
}
