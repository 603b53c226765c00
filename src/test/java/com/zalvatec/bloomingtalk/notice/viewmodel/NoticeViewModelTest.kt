/*
 * Signs a user up through AuthRepositoryImpl against a local BackendServer, then asks
 * NoticeViewModel for the first notice page through GetPagedListUseCase and NoticeRepositoryImpl
 * over the same Retrofit client. The client is given a lambda over the mutable token rather than
 * its value, so the token stored after sign-up is what the lambda returns when the notice calls
 * run. The test then pumps the main looper until loading ends and checks the titles, their order
 * and the cursor.
 */
package com.zalvatec.bloomingtalk.notice.viewmodel

import ai.lordevia.blooming.data.repository.AuthRepositoryImpl
import ai.lordevia.blooming.data.repository.NoticeRepositoryImpl
import ai.lordevia.blooming.data.retrofit.AuthAPI
import ai.lordevia.blooming.data.retrofit.NoticeAPI
import ai.lordevia.blooming.domain.usecase.GetPagedListUseCase
import android.app.Application
import android.os.Looper
import app.model.SignUpInfo
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.notice.intent.NoticeIntent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendServer
import stubs.backend.retrofit

/** The notice list's first page (no cursor yet) through the real use case and repository, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoticeViewModelTest {
    /**
     * The server starts as the test instance is built, and JUnit builds one instance per test, so
     * each test gets its own server.
     */
    private val backend = BackendServer().apply { start() }
    private var token: String? = null
    private val retrofit = backend.retrofit { token }

    @After
    fun stop() = backend.stop()

    @Test
    fun loadNoticesShowsTheSeededNoticesNewestFirst() {
        val auth = AuthRepositoryImpl(retrofit.create(AuthAPI::class.java))
        val phone = "+821055507777"
        runBlocking {
            // Sign-up order matters: the status check comes first, the form is sent with the SMS
            // code the server last issued for this phone, and only then is the reward claimed;
            // first() takes each flow's first emission.
            auth.checkRewardStatus(phone, false, false, "blooming").first()
            auth.submitRewardForm(phone, backend.lastSmsCode(phone), "blooming", false, "uuid-7", "robolectric", "2.6.2").first()
            val signUp = auth.claimReward(SignUpInfo("Mina", phone, "blooming", "F", "2000-01-01", "Asia/Seoul", "ko", "KR",
                false, "uuid-7", null, "2.6.2")).first()
            // The cast throws if sign-up returned anything but a success, failing the test here
            // rather than at the notice assertions.
            token = (signUp as ApiResponse.SuccessResponse).data!!.token
        }
        val viewModel = NoticeViewModel(GetPagedListUseCase(NoticeRepositoryImpl(retrofit.create(NoticeAPI::class.java))))

        viewModel.handleIntent(NoticeIntent.LoadNotices)
        // The loop ends when loading stops or after 10 seconds; the assertions below report either
        // case.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.state.value.isLoading && System.currentTimeMillis() < deadline) {
            // Main-looper work runs only when idled, and the sleep gives background threads time
            // to answer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val state = viewModel.state.value
        assertFalse(state.isLoading)
        assertEquals(null, state.errorMessage)
        // The titles must arrive newest first.
        assertEquals(listOf("Service update", "Welcome to Blooming"), state.notices.map { it.title })
        // lastId of 1 ties this page's end to the seeded notice ids.
        assertEquals(1L, state.lastId)
    }
}
