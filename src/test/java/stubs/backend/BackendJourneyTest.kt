/*
 * Runs the app's auth, onboarding and chat repositories against a local BackendServer in one
 * journey, from sign-up to chat. Each step uses what the one before it returned: the SMS code the
 * server recorded, the token from claimReward, the first onboarding artist's id and the chat
 * channel name. Every repository shares one retrofit, whose interceptor reads the token field on
 * each request, so requests made before the token is set go out without an Authorization header.
 */
package stubs.backend

import ai.lordevia.blooming.data.repository.AuthRepositoryImpl
import ai.lordevia.blooming.data.repository.ChatRepositoryImpl
import ai.lordevia.blooming.data.repository.OnboardingRepositoryImpl
import ai.lordevia.blooming.data.retrofit.AuthAPI
import ai.lordevia.blooming.data.retrofit.CallUploadAPI
import ai.lordevia.blooming.data.retrofit.ChatAPI
import ai.lordevia.blooming.data.retrofit.OnboardingAPI
import ai.lordevia.blooming.data.retrofit.UtilAPI
import android.app.Application
import app.model.SignUpInfo
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's repositories against the backend stand-in: each call uses what earlier calls returned. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendJourneyTest {
    /**
     * The server starts when the instance is built, and JUnit 4 builds one instance per test, so
     * each test gets its own server, which stop() shuts down.
     */
    private val backend = BackendServer().apply { start() }
    private var token: String? = null
    private val retrofit = backend.retrofit { token }

    @After
    fun stop() = backend.stop()

    /**
     * Takes only the first emission of the flow, fails the test unless it is a SuccessResponse,
     * and returns its data as non-null.
     */
    private fun <T> Flow<ApiResponse<T>>.ok(): T = runBlocking { first() }.let {
        assertTrue("success expected, got ${it.message}", it is ApiResponse.SuccessResponse)
        it.data!!
    }

    @Test
    fun signUpListArtistsOpenChatSendAndHistoryShowsTheMessage() = runBlocking {
        val auth = AuthRepositoryImpl(retrofit.create(AuthAPI::class.java))
        val onboarding = OnboardingRepositoryImpl(retrofit.create(OnboardingAPI::class.java))
        val chat = ChatRepositoryImpl(retrofit.create(ChatAPI::class.java), retrofit.create(UtilAPI::class.java),
            retrofit.create(CallUploadAPI::class.java), RuntimeEnvironment.getApplication())
        val phone = "+821055501234"

        auth.checkRewardStatus(phone, false, false, "blooming").ok()
        // Chooses a code that cannot be the real one: 000000, unless that is what the server sent,
        // in which case 111111.
        val wrong = auth.submitRewardForm(phone, "000000".takeIf { it != backend.lastSmsCode(phone) } ?: "111111",
            "blooming", false, "uuid-1", "robolectric", "2.6.2").first()
        assertTrue("a wrong SMS code is refused", wrong is ApiResponse.ErrorResponse)
        auth.submitRewardForm(phone, backend.lastSmsCode(phone), "blooming", false, "uuid-1", "robolectric", "2.6.2").ok()
        // Once token is assigned here, every later request carries the bearer header.
        token = auth.claimReward(SignUpInfo("Mina", phone, "blooming", "F", "2000-01-01", "Asia/Seoul", "ko", "KR",
            false, "uuid-1", null, "2.6.2")).ok().token

        val artist = onboarding.createInviteCode("blooming", "ko").ok().artists.first()
        val channel = chat.getChatSummary(artist.id).ok().channelName
        assertTrue(chat.updateChatProfile(channel, "Hello Haneul", null, null, null, null, null, null, null, null, null, null).ok())
        val history = chat.getChatHistory(channel, 0).ok()
        assertEquals("Hello Haneul", history.last().text)
    }
}
