/*
 * An action that marks a pending shipping-info event as handled and then opens that event's
 * shipping info screen.
 */
package com.zalvatec.bloomingtalk.react.view

import ai.lordevia.blooming.domain.model.PendingShippingInfoItemModel
import kotlin.jvm.internal.Ref

internal class MainActivityShowNextShippingInfo1(
    private val handled: Ref.BooleanRef,
    private val activity: MainActivity,
    private val event: PendingShippingInfoItemModel,
) : () -> Unit {
    override fun invoke() {
            // Any code holding the same BooleanRef can see that this event was handled.
            handled.element = true
            // The pending alarm is kept here, unlike in the skip action.
            activity.markShippingInfoEventHandled(event.eventId, clearPendingAlarm = false)
            activity.openShippingInfo(event)
    }
}
