/*
 * Checks three ChatRepositoryImpl calls against HttpFixture's local server. The first posts a text
 * message to a room. The second posts a fan-care reply tied to the timestamp of the message it
 * answers. The third uploads a call-session video as a multipart body. For each call, check also
 * requires a 409 reply and a stopped server to come back as error responses.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.CallUploadAPI
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatRepositoryImplTest {
    private val http = HttpFixture()
    /**
     * One Retrofit instance serves all three interfaces. Kotlin infers the first two types from
     * the constructor's parameter types, while the third names CallUploadAPI explicitly.
     */
    private val repo = ChatRepositoryImpl(http.api(), http.api(), http.api<CallUploadAPI>(), RuntimeEnvironment.getApplication())

    @Test
    fun sendChatPostsTheMessageToTheRoom() {
        val (sent, request) = http.check("""{"success":true}""") {
            repo.updateChatProfile("ch1", "hi", "en", 0.9f, null, null, null, null, null, null, 5L, false)
        }
        assertEquals(true, sent)
        // The expected body holds only text, is_reply and the timestamp 5. The exact string match
        // therefore fails if any of the other arguments reaches the body.
        request.assertSent("POST", "/v1/api/chats/ch1/send", """{"text":"hi","is_reply":false,"timestamp":5}""")
    }

    @Test
    fun fanCareDmRepliesToTheOriginMessage() {
        val (item, request) = http.check("""{"message_queue":{"id":9,"text":"thanks","images":null,"video":null},"success":true}""") {
            repo.getChatMessageRange("ch1", "thanks", 1700L, null)
        }
        assertEquals(9L, item!!.id)
        // is_deleted is always sent as false, and origin_timestamp carries the 1700 argument. The
        // returned id 9 is read from message_queue in the reply.
        request.assertSent("POST", "/v1/api/chats/ch1/send-fancare-dm", """{"text":"thanks","is_deleted":false,"origin_timestamp":1700}""")
    }

    @Test
    fun callVideoIsUploadedToTheSession() {
        val video = File.createTempFile("call", ".mp4").apply { writeText("frames") }
        val (url, request) = http.check("""{"url":"https://cdn/v.mp4"}""") {
            repo.getChatThumbnail(4L, video.path, """{"seconds":3}""")
        }
        assertEquals("https://cdn/v.mp4", url)
        // Only the path is compared exactly. The body check below only looks for the file's bytes,
        // the word videos and the JSON metadata string.
        assertEquals("/v1/api/chats/call-session/4/upload-file", request.path)
        val body = request.body.readUtf8()
        assertTrue(body.contains("frames") && body.contains("videos") && body.contains("""{"seconds":3}"""))
    }
}
