/*
 * Supplies the current local date-time in the system default zone. It reads TrueTime's synced
 * clock once that clock is initialized, and the device clock before then.
 */
package com.zalvatec.bloomingtalk.react.view

import com.instacart.library.truetime.TrueTime
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

internal object OpenTimeProvider : Function0<LocalDateTime> {
    override fun invoke(): LocalDateTime =
        LocalDateTime.ofInstant(
            Instant.ofEpochMilli(
                if (TrueTime.isInitialized()) {
                    TrueTime.now().time * 10000 / 10000
                } else {
                    System.currentTimeMillis() * 10000 / 10000
                },
            ),
            ZoneId.systemDefault(),
        )
}
