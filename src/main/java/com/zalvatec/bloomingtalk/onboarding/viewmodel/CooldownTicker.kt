/*
 * Each second, writes the time left before the resend cooldown ends into the phone state, then
 * clears the end time and stops once none remains.
 */
package com.zalvatec.bloomingtalk.onboarding.viewmodel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun OnboardingViewModel.cooldownTicker(cooldownEndTime: Long) {
    while (true) {
        delay(1000L)
        val now = env.clock()
        // Clamping makes an overshooting tick read 0, which exits the loop.
        val remaining = (cooldownEndTime - now).coerceAtLeast(0L)

        _stateFlow.update { value ->
            value.copy(phone = value.phone.copy(resendCooldownSeconds = remaining, resendCooldownEndTime = if (remaining > 0) cooldownEndTime else null))
        }

        if (remaining == 0L) break
    }
}
