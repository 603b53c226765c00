/*
 * Checks the order in which parseDateTime tries formats. A timestamp with an offset keeps that
 * offset, and one without an offset is placed in the system default zone. Unparseable or null
 * input falls back to the epoch in that zone.
 */
package app.dto

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import android.app.Application
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateParserTest {

    @Test
    fun zonedThenLocalThenEpoch() {
        val zone = ZoneId.systemDefault()

        assertEquals(ZonedDateTime.parse("2024-03-01T12:00:00+09:00"), parseDateTime("2024-03-01T12:00:00+09:00"))
        assertEquals(LocalDateTime.parse("2024-03-01T12:00:00").atZone(zone), parseDateTime("2024-03-01T12:00:00"))
        assertEquals(Instant.EPOCH.atZone(zone), parseDateTime("not a date"))
        assertEquals(Instant.EPOCH.atZone(zone), parseDateTime(null))
    }
}
