/*
 * Turns channel status results into two ChatViewModel values: a numeric status code and a
 * daily-free-message flag. Only Success states change them; any other state leaves the previous
 * values in place.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.ChannelStatusModel

import kotlinx.coroutines.flow.FlowCollector

internal class ChannelStatusCollector(private val viewModel: ChatViewModel): FlowCollector<ApiState<ChannelStatusModel?>> {
    override suspend fun emit(value: ApiState<ChannelStatusModel?>) {
        if (value is ApiState.Success) {
            // Requires a Success to carry non-null data; any status string not listed here maps to
            // 0.
            viewModel._allUse.value = when (value.data!!.status) {
                "chat_depletion" -> 1
                "free_depletion" -> 2
                "using_charge" -> 3
                "subscription_expired" -> 4
                "using_freechat" -> 5
                "trial_expired" -> 6
                else -> 0
            }
            // True only when freeTrialRemaining is exactly 0 and a daily free chat is available.
            viewModel._isUseDailyFreeMessage.value = value.data!!.freeTrialRemaining == 0 && value.data!!.dailyFreeChatAvailable
        }
    }

}
