package com.zalvatec.bloomingtalk.onboarding.phone

/** 2min → 10min → 1h escalation by attempt count; debug builds use 5s/10s/30s. */
private val COOLDOWNS_MS = Triple(120_000L, 600_000L, 3_600_000L)
private val DEBUG_COOLDOWNS_MS = Triple(5_000L, 10_000L, 30_000L)

/**
 * Counts of 0 or below fall to else and get the longest cooldown, the same as 10 and up.
 */
fun cooldownMs(attemptCount: Int, debug: Boolean): Long {
    val (short, medium, long) = if (debug) DEBUG_COOLDOWNS_MS else COOLDOWNS_MS
    return when (attemptCount) {
        in 1..3 -> short
        in 4..9 -> medium
        else -> long
    }
}
