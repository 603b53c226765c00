/*
 * Read-only wrapper whose only member is the list of PendingShippingInfoItemModel entries.
 */
package ai.lordevia.blooming.domain.model

interface PendingShippingInfoModel {
    val pendingEvents: List<PendingShippingInfoItemModel>
}
