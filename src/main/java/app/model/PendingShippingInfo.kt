/*
 * Wraps the events awaiting shipping info. The list is non-null but may be empty.
 */
package app.model

import ai.lordevia.blooming.domain.model.PendingShippingInfoModel

/**
 * 待填寫出貨資訊
 */
data class PendingShippingInfo(
    override val pendingEvents: List<PendingShippingInfoItem>
) : PendingShippingInfoModel {
    override fun toString(): String = "PendingShippingInfoModel(pendingEvents=$pendingEvents)"
}
