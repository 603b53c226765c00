/*
 * An action that skips a pending shipping-info event. It marks the event handled and clears its
 * pending alarm, asks the view model to skip it, then closes the dialog.
 */
package com.zalvatec.bloomingtalk.react.view

import ai.lordevia.blooming.domain.model.PendingShippingInfoItemModel
import kotlin.jvm.internal.Ref

internal class MainActivityShowNextShippingInfo2(
    private val handled: Ref.BooleanRef,
    private val activity: MainActivity,
    private val event: PendingShippingInfoItemModel,
) : () -> Unit {
    override fun invoke() {
            handled.element = true
            activity.markShippingInfoEventHandled(event.eventId, clearPendingAlarm = true)
            activity.viewModel.skipShippingInfo(event.eventId)
            // Does nothing when shippingInfoDialog is null.
            activity.shippingInfoDialog?.dismiss()
    }
}
