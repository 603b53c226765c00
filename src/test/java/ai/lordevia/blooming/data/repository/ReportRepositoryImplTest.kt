/*
 * Checks ReportRepositoryImpl.checkContentAllowed, which returns a Kotlin Result rather than a
 * flow of ApiResponse, so HttpFixture.check cannot drive it. The test instead repeats check's
 * three steps by hand: success, HTTP error, then a stopped server.
 */
package ai.lordevia.blooming.data.repository

import android.app.Application
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportRepositoryImplTest {
    @Test
    fun reportIsSentAndItsOutcomeReturnedAsAResult() {
        val http = HttpFixture()
        val repo = ReportRepositoryImpl(http.api())
        http.server.enqueue(MockResponse().setBody("""{"data":{"success":true},"message":"ok"}"""))
        assertEquals(true, runBlocking { repo.checkContentAllowed("spam", listOf("a.jpg")) }.getOrNull())
        http.server.takeRequest().assertSent("POST", "/v1/api/reports/general", """{"content":"spam","images":["a.jpg"]}""")

        http.server.enqueue(MockResponse().setResponseCode(500).setBody("down"))
        // A 500 reply becomes a failure whose message is exactly the response body "down", with
        // nothing added to it.
        assertEquals("down", runBlocking { repo.checkContentAllowed("spam", emptyList()) }.exceptionOrNull()?.message)
        http.server.shutdown()
        // With the server shut down, the call must still return a failed Result instead of
        // throwing out of runBlocking.
        assertTrue(runBlocking { repo.checkContentAllowed("spam", emptyList()) }.isFailure)
    }
}
