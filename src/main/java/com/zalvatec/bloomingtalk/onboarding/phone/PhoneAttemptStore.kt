/*
 * Keeps a per-number attempt count and cooldown end as Gson JSON, stamped with the save instant in
 * ISO-8601 form. loadAttempts turns missing, malformed or undated records, and records a day or
 * more old, into a default PhoneAuthAttempts, and drops a cooldown end already past. saveAttempts
 * replaces the whole record.
 */
package com.zalvatec.bloomingtalk.onboarding.phone

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.time.Instant
import kotlin.math.abs

/**
 * Persists phone-auth cooldown state per phone number under `COOLDOWN_`-prefixed keys through the
 * injected read/write functions. A day after the last attempt the state resets.
 */
class PhoneAttemptStore(
    private val read: (key: String) -> String?,
    private val write: (key: String, value: String) -> Unit,
    private val now: () -> Long = System::currentTimeMillis,
) {
    private data class Saved(
        @SerializedName("attemptCount") val attemptCount: Int = 0,
        @SerializedName("cooldownEndTime") val cooldownEndTime: Long? = null,
        @SerializedName("lastAttemptDate") val lastAttemptDate: String? = null,
    )

    private fun cooldownKey(phoneNumber: String) = "COOLDOWN_$phoneNumber"

    fun loadAttempts(phoneNumber: String): PhoneAuthAttempts {
        // Gson returns null for a null string and parse errors are caught, so an absent or bad
        // record gives the default state.
        val saved = runCatching { gson.fromJson(read(cooldownKey(phoneNumber)), Saved::class.java) }.getOrNull()
            ?: return PhoneAuthAttempts()
        // A null date throws on !! and is caught like a bad format, so such records reset too.
        val lastTime = runCatching { Instant.parse(saved.lastAttemptDate!!).toEpochMilli() }.getOrNull()
            ?: return PhoneAuthAttempts()
        val nowMs = now()
        // Day-reset: if over a day since the last attempt, fresh start.
        if (abs(nowMs - lastTime) >= RESET_AFTER_MS) {
            return PhoneAuthAttempts()
        }
        // An expired end, e.g. 5_000 when now is 6_000, becomes null while attemptCount is kept.
        val cooldownEnd = saved.cooldownEndTime?.takeIf { nowMs < it }
        return PhoneAuthAttempts(attemptCount = saved.attemptCount, cooldownEndTime = cooldownEnd)
    }

    fun saveAttempts(phoneNumber: String, attemptCount: Int, cooldownEndTime: Long?) {
        // lastAttemptDate is the save time, so each save restarts the one-day window.
        val saved = Saved(
            attemptCount = attemptCount,
            cooldownEndTime = cooldownEndTime,
            lastAttemptDate = Instant.ofEpochMilli(now()).toString(),
        )
        write(cooldownKey(phoneNumber), gson.toJson(saved))
    }

    companion object {
        private val gson = Gson()
        private const val RESET_AFTER_MS = 86_400_000L // 1 day
    }
}
