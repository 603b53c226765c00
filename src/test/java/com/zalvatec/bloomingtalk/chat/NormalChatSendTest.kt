package com.zalvatec.bloomingtalk.chat

import ai.lordevia.blooming.data.repository.AuthRepositoryImpl
import ai.lordevia.blooming.data.repository.ChatRepositoryImpl
import ai.lordevia.blooming.data.repository.EventRepositoryImpl
import ai.lordevia.blooming.data.repository.OnboardingRepositoryImpl
import ai.lordevia.blooming.data.repository.RoomRepositoryImpl
import ai.lordevia.blooming.data.repository.UtilRepositoryImpl
import ai.lordevia.blooming.data.retrofit.AuthAPI
import ai.lordevia.blooming.data.retrofit.CallUploadAPI
import ai.lordevia.blooming.data.retrofit.ChatAPI
import ai.lordevia.blooming.data.retrofit.EventAPI
import ai.lordevia.blooming.data.retrofit.OnboardingAPI
import ai.lordevia.blooming.data.retrofit.UtilAPI
import ai.lordevia.blooming.data.room.AlarmDatabase
import ai.lordevia.blooming.data.room.ChatDatabase
import ai.lordevia.blooming.domain.usecase.DeleteChat
import ai.lordevia.blooming.domain.usecase.DeleteEmojiUseCase
import ai.lordevia.blooming.domain.usecase.GetChatHistoryUseCase
import ai.lordevia.blooming.domain.usecase.SendChatUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.TranslateUseCase
import ai.lordevia.blooming.domain.usecase.UpdateChannelUseCase
import android.app.Application
import android.os.Looper
import androidx.room.Room
import app.chat.message.ChatMessage
import app.model.SignUpInfo
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.chat.viewmodel.NormalChatViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.PreferenceStore
import stubs.backend.BackendServer
import stubs.backend.retrofit
import usecase.EditMemoryUseCase
import usecase.SearchMemoriesUseCase
import usecase.UpdateMemoryMetaUseCase

/** Job 25: the fan chat's send goes through the real use cases and repositories and comes back in the history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NormalChatSendTest {
    private val backend = BackendServer().apply { start() }
    private var token: String? = null
    private val retrofit = backend.retrofit { token }
    private val app = RuntimeEnvironment.getApplication()
    private val chatDb = Room.inMemoryDatabaseBuilder(app, ChatDatabase::class.java).allowMainThreadQueries().build()
    private val alarmDb = Room.inMemoryDatabaseBuilder(app, AlarmDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun stop() { chatDb.close(); alarmDb.close(); backend.stop() }

    private fun <T> ApiResponse<T>.ok(): T = data.also { assertTrue("success expected, got $message", this is ApiResponse.SuccessResponse) }!!

    private fun viewModel(): NormalChatViewModel {
        val chat = ChatRepositoryImpl(retrofit.create(ChatAPI::class.java), retrofit.create(UtilAPI::class.java),
            retrofit.create(CallUploadAPI::class.java), app)
        val util = UtilRepositoryImpl(retrofit.create(UtilAPI::class.java), app)
        val pref = PreferenceStore(app)
        val events = EventRepositoryImpl(retrofit.create(EventAPI::class.java), pref) { backend.baseUrl() + "/v1/" }
        val local = RoomRepositoryImpl(chatDb.getRoomChatDao(), chatDb.getChatDao(), alarmDb.getAlarmDao())
        return NormalChatViewModel(pref, SendChatUseCase(chat), GetChatHistoryUseCase(chat), UpdateChannelUseCase(chat),
            DeleteEmojiUseCase(chat), SearchMemoriesUseCase(local), UpdateMemoryMetaUseCase(local), EditMemoryUseCase(local),
            TranslateUseCase(util), SendNotificationUseCase(events), DeleteChat(chat), ChatAudioPlayer())
    }

    /** Runs the main looper (view-model scope) until [done] holds, while the stand-in answers on its own threads. */
    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun NormalChatViewModel.texts() = uiState.value.messages.mapNotNull { (it as? ChatMessage.ConfirmedMessage)?.chatItem?.text }

    @Test
    fun sentTextComesBackInTheHistoryAndABlankOneIsNotSent() = runBlocking {
        val auth = AuthRepositoryImpl(retrofit.create(AuthAPI::class.java))
        val phone = "+821055507777"
        auth.checkRewardStatus(phone, false, false, "blooming").first().ok()
        auth.submitRewardForm(phone, backend.lastSmsCode(phone), "blooming", false, "uuid-7", "robolectric", "2.6.2").first().ok()
        token = auth.claimReward(SignUpInfo("Mina", phone, "blooming", "F", "2000-01-01", "Asia/Seoul", "ko", "KR",
            false, "uuid-7", null, "2.6.2")).first().ok().token
        val artist = OnboardingRepositoryImpl(retrofit.create(OnboardingAPI::class.java)).createInviteCode("blooming", "ko").first().ok().artists.first()
        val channel = ChatRepositoryImpl(retrofit.create(ChatAPI::class.java), retrofit.create(UtilAPI::class.java),
            retrofit.create(CallUploadAPI::class.java), app).getChatSummary(artist.id).first().ok().channelName

        val sender = viewModel().apply { normalChannel = channel }
        sender.sendChatInChannel("   ")
        assertTrue("a blank text makes no send", !sender.uiState.value.isSending && sender.uiState.value.messages.isEmpty())
        sender.sendChatInChannel("Hello Haneul")
        assertTrue(sender.uiState.value.isSending)
        await("the send") { !sender.uiState.value.isSending }
        assertEquals(listOf("Hello Haneul"), sender.texts())

        val reader = viewModel()
        reader.getHistory(channel, 0)
        await("the history") { reader.texts().isNotEmpty() }
        assertEquals("Hello Haneul", reader.texts().last())
        assertEquals("the blank text never reached the server", 1, reader.texts().count { it.isBlank() || it == "Hello Haneul" })
    }
}
