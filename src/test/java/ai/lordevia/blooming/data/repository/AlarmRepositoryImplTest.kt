/*
 * Checks that AlarmRepositoryImpl.getAlarms asks the server for one channel's reminders and maps
 * the alarms array inside the reply's data. HttpFixture.check then repeats the same call against a
 * 409 reply and against a stopped server, and expects an error response each time.
 */
package ai.lordevia.blooming.data.repository

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlarmRepositoryImplTest {
    @Test
    fun remindersOfARoomAreListed() {
        val http = HttpFixture()
        val repo = AlarmRepositoryImpl(http.api())
        val (alarms, request) = http.check(
            """{"alarms":[{"id":7,"due":"2024-05-01T09:00:00+09:00","message":"wake","timezone":"Asia/Seoul","repeat_days":[1],"voice_url":"","channel":"ch"}]}"""
        ) { repo.getAlarms("ch") }
        assertEquals(listOf("wake"), alarms!!.map { it.message })
        // The channel argument is sent as the channel_name query parameter, not as part of the
        // path.
        request.assertSent("GET", "/v1/api/alarms?channel_name=ch")
    }
}
