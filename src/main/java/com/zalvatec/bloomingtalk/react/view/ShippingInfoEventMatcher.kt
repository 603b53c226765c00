/*
 * A predicate over pending shipping info items that returns true only when an item's eventId
 * equals the one given at construction.
 */
package com.zalvatec.bloomingtalk.react.view

import ai.lordevia.blooming.domain.model.PendingShippingInfoItemModel

internal class ShippingInfoEventMatcher(
    private val eventId: Long,
) : (PendingShippingInfoItemModel) -> Boolean {
    override fun invoke(item: PendingShippingInfoItemModel): Boolean {
        return item.eventId == eventId
    }
}
