/*
 * Checks three mappers: per-field defaults in CallConfigResponse.toPaging, the choice of timestamp
 * in FanCareItem.toEvent, and ModelMappers.toAlarm dropping alarms whose due time has no offset.
 */
package app.mapper

import ai.lordevia.blooming.data.model.Alarm
import app.dto.CallConfigResponse
import app.model.CallConfigModel
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import android.app.Application
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModelMappersTest {

    @Test
    fun callConfigFallsBackPerFieldWhenNotPositive() {
        // callSecondsPerTurn 0 is replaced by the default voiceSecondsPerMessage, while 30 passes
        // through, so one field falling back leaves the other as given.
        val model = CallConfigResponse(callSecondsPerTurn = 0, videoCallSecondsPerTurn = 30).toPaging()

        assertEquals(CallConfigModel(CallConfigModel.DEFAULT.voiceSecondsPerMessage, 30), model)
    }

    @Test
    fun fanCareCreatedAtWinsOverCreatedAt() {
        val item = api.model.FanCareItem(
            createdAt = "2024-01-01T00:00:00Z",
            fanCareCreatedAt = "2024-02-01T10:00:00+09:00",
            images = null, text = "hi", video = null,
        )

        assertEquals(ZonedDateTime.parse("2024-02-01T10:00:00+09:00"), item.toEvent().createdAt)
    }

    @Test
    fun alarmWhoseDueHasNoOffsetIsDropped() {
        fun alarm(due: String) = Alarm(7, due, "wake", "Asia/Seoul", listOf(1), null, "", "ch")

        // The Asia/Seoul zone on the alarm does not save a due time with no offset. With +09:00
        // the due time parses as written.
        assertNull(ModelMappers.toAlarm(alarm("2024-05-01T09:00:00")))
        assertEquals(
            ZonedDateTime.parse("2024-05-01T09:00:00+09:00"),
            ModelMappers.toAlarm(alarm("2024-05-01T09:00:00+09:00"))?.due,
        )
    }
}
