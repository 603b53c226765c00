/*
 * Suspends while it publishes an UpdateMembershipEvent on the activity's event bus.
 */
package com.zalvatec.bloomingtalk.react.view

import ai.lordevia.blooming.data.eventbus.GlobalBusEvent

internal suspend fun MainActivity.updateMembershipEvent() {
    eventBus.invokeEvent(GlobalBusEvent.UpdateMembershipEvent)
}
