/*
 * Builds a React Native bridge map from an alarm's id, tags it as event type 11, and passes it to
 * the chat fragment's sendEvent.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.AlarmModel
import com.facebook.react.bridge.Arguments

class AlarmEventHandler(
    private val chatFragment: ChatFragment
) : Function1<AlarmModel, Unit> {
    override fun invoke(alarm: AlarmModel) {
        val map = Arguments.createMap().apply {
            putInt("alarmId", alarm.id.toInt())
            putInt("type", 11)
        }
        chatFragment.sendEvent(map)
    }
}
