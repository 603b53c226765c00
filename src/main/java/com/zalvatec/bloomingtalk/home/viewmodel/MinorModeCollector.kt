/*
 * Syncs the stored minor-mode flag with a successful heartbeat and, while minor mode is on,
 * publishes a bus event. The hour comes from the time given at construction, read in the system
 * default zone. Night time wins: NightTime is published when it applies, and otherwise Overuse is
 * published once today's used time reaches a threshold chosen by whether the current country is
 * KR.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import app.model.Heartbeat
import app.result.ApiResponse
import ai.lordevia.blooming.data.eventbus.BusEvent
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.flow.FlowCollector
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date

internal class MinorModeCollector(private val viewModel: MainViewModel, private val currentTime: Date) :
    FlowCollector<ApiResponse<Heartbeat>> {
    override suspend fun emit(value: ApiResponse<Heartbeat>) {
        if (value is ApiResponse.SuccessResponse) {
            val current = viewModel.pref.getBoolean("MINOR_MODE_ENABLED")
            val heartbeat = value.data ?: return
            val minorModeChanged = current != heartbeat.minorMode
            if (minorModeChanged) {
                // The flag is written only when it differs from the stored value.
                viewModel.pref.putBoolean(heartbeat.minorMode, "MINOR_MODE_ENABLED")
            }
            if (heartbeat.minorMode) {
                val zoned = ZonedDateTime.ofInstant(currentTime.toInstant(), ZoneId.systemDefault())
                val hour = zoned.hour
                val isKorea = LocalizedStrings.currentCountry() == "KR"
                // Night time is from 22:00 until 06:00
                val isNightTime = if (isKorea) hour >= 22 || hour < 6 else hour >= 22 || hour < 6
                val isExceeded = if (isKorea) heartbeat.todayUsedTime >= 240 else heartbeat.todayUsedTime >= 2400
                if (isNightTime) {
                    viewModel.eventBus.publish(BusEvent.NightTime)
                } else if (isExceeded) {
                    viewModel.eventBus.publish(BusEvent.Overuse)
                }
            }
        }
    }
}
