/*
 * Checks a heartbeat result against the time captured at construction. Only in minor mode does it
 * publish a night-time or overuse event on the view model's event bus.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.HeartbeatModel
import com.zalvatec.bloomingtalk.util.Common
import kotlinx.coroutines.flow.FlowCollector
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date

class HeartbeatCollector(
    private val currentTime: Date,
    private val viewModel: MainViewModel
) : FlowCollector<ApiState<HeartbeatModel>> {

    override suspend fun emit(result: ApiState<HeartbeatModel>) {
        if (result is ApiState.Success) {
            val heartbeat = result.data!!
            if (heartbeat.minorMode) {
                var inactiveNightTime: Boolean
                var inactiveOveruseTime: Boolean
                // The hour comes from the captured currentTime in the device's default zone. So
                // 05:59 gives hour 5, which counts as night.
                val hour = ZonedDateTime.ofInstant(
                    this.currentTime.toInstant(),
                    ZoneId.systemDefault()
                ).hour
                // Both branches use the same active window, from 06:00 up to but not including
                // 22:00. Only the usage limit differs: 240 in dev builds and 2400 otherwise, in
                // whatever unit todayUsedTime carries.
                if (Common.isDev) {
                    inactiveNightTime = hour < 22 && hour >= 6
                    inactiveOveruseTime = heartbeat.todayUsedTime >= 240
                } else {
                    inactiveNightTime = hour < 22 && hour >= 6
                    inactiveOveruseTime = heartbeat.todayUsedTime >= 2400
                }
                // Night takes precedence: at 23:00 only NightTime fires, even when usage
                // is over the limit.
                if (!inactiveNightTime) {
                    this.viewModel.eventBus.publish(BusEvent.NightTime)
                } else if (inactiveOveruseTime) {
                    this.viewModel.eventBus.publish(BusEvent.Overuse)
                }
            }
        }
    }
}
