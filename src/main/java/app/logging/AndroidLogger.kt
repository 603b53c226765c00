/*
 * Sends messages written through Logger2 to Android logcat under the "[Koin]" tag, choosing the
 * call by level.
 */
package app.logging

import android.util.Log
import app.logging2.LogLevel
import app.logging2.Logger2
import io.sentry.android.core.SentryLogcatAdapter

class AndroidLogger(level: LogLevel) : Logger2(level) {
    override fun write(level: LogLevel, msg: String) {
        when (level) {
            LogLevel.DEBUG -> Log.d("[Koin]", msg)
            LogLevel.INFO -> Log.i("[Koin]", msg)
            // Warnings, errors and any other level go through SentryLogcatAdapter, while debug and
            // info call Log directly.
            LogLevel.WARNING -> SentryLogcatAdapter.w("[Koin]", msg)
            LogLevel.ERROR -> SentryLogcatAdapter.e("[Koin]", msg)
            else -> SentryLogcatAdapter.e("[Koin]", msg)
        }
    }
}
