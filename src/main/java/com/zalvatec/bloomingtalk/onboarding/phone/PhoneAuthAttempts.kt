package com.zalvatec.bloomingtalk.onboarding.phone

/** Cooldown state (pure data). Persistence is [PhoneAttemptStore]. */
data class PhoneAuthAttempts(val attemptCount: Int = 0, val cooldownEndTime: Long? = null)
