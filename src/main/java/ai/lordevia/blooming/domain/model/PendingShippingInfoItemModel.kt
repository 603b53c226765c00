/*
 * Read-only item naming an event by id and name, plus a shipping info title.
 */
package ai.lordevia.blooming.domain.model

interface PendingShippingInfoItemModel {
    val eventId: Long
    val eventName: String
    val shippingInfoTitle: String
}
