/*
 * Builds the fan chat's view models the way DI does, on real use cases and repositories, against a
 * backend server started with the object. init signs up a fan and opens the room with the first
 * artist before any view model exists. token starts null and Retrofit reads it through a lambda on
 * each request, so sign-up calls go without it and later calls carry it once claimReward sets it.
 * normalChat and secretChat build fresh view models on shared repositories. await pumps the main
 * looper, and stop closes both databases and the server.
 */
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
import ai.lordevia.blooming.domain.usecase.GetChatUseCase
import ai.lordevia.blooming.domain.usecase.SendChatUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.TranslateUseCase
import ai.lordevia.blooming.domain.usecase.UpdateChannelUseCase
import android.os.Looper
import androidx.room.Room
import app.chat.message.ChatMessage
import app.model.SignUpInfo
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.chat.viewmodel.NormalChatViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.SecretChatViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore
import stubs.backend.BackendServer
import stubs.backend.retrofit
import usecase.EditMemoryUseCase
import usecase.SearchMemoriesUseCase
import usecase.UpdateMemoryMetaUseCase
import java.time.Duration

/**
 * The fan chat's view models built as DI builds them, on the real use cases and repositories, against the
 * backend stand-in with a fan signed up and a chat room with the first seeded artist ([artistId], [channel]).
 */
class ChatStandIn(phone: String = "+821055507777") {
    /**
     * Started on construction, before Retrofit is built from it.
     */
    val backend = BackendServer().apply { start() }
    private var token: String? = null
    /**
     * The lambda is read per request, so setting token later changes every following call.
     */
    val retrofit = backend.retrofit { token }
    val app = RuntimeEnvironment.getApplication()
    /**
     * Main-thread queries are allowed because view-model work runs on the main looper that await
     * drives from the test thread.
     */
    private val chatDb = Room.inMemoryDatabaseBuilder(app, ChatDatabase::class.java).allowMainThreadQueries().build()
    private val alarmDb = Room.inMemoryDatabaseBuilder(app, AlarmDatabase::class.java).allowMainThreadQueries().build()
    val pref = PreferenceStore(app)
    val chat = ChatRepositoryImpl(retrofit.create(ChatAPI::class.java), retrofit.create(UtilAPI::class.java),
        retrofit.create(CallUploadAPI::class.java), app)
    val util = UtilRepositoryImpl(retrofit.create(UtilAPI::class.java), app)
    private val local = RoomRepositoryImpl(chatDb.getRoomChatDao(), chatDb.getChatDao(), alarmDb.getAlarmDao())
    val artistId: Long
    val channel: String

    init {
        // runBlocking takes each flow's first emission; ok() fails the test with the server's
        // message on any non-success.
        val (id, ch) = runBlocking {
            val auth = AuthRepositoryImpl(retrofit.create(AuthAPI::class.java))
            auth.checkRewardStatus(phone, false, false, "blooming").first().ok()
            // The code is the one the server recorded for this phone.
            auth.submitRewardForm(phone, backend.lastSmsCode(phone), "blooming", false, "uuid-7", "robolectric", "2.6.2").first().ok()
            // Setting token here makes the invite-code and chat-summary calls below authenticated.
            token = auth.claimReward(SignUpInfo("Mina", phone, "blooming", "F", "2000-01-01", "Asia/Seoul", "ko", "KR",
                false, "uuid-7", null, "2.6.2")).first().ok().token
            // The first artist returned by the invite-code call.
            val artist = OnboardingRepositoryImpl(retrofit.create(OnboardingAPI::class.java)).createInviteCode("blooming", "ko").first().ok().artists.first().id
            // The room's channel comes from that artist's chat summary.
            artist to chat.getChatSummary(artist).first().ok().channelName
        }
        artistId = id
        channel = ch
    }

    /**
     * Closes both in-memory databases, then stops the server.
     */
    fun stop() { chatDb.close(); alarmDb.close(); backend.stop() }

    /**
     * A new instance on every call with no channel set; callers set normalChannel or call
     * getHistory themselves.
     */
    fun normalChat() = NormalChatViewModel(pref, SendChatUseCase(chat), GetChatHistoryUseCase(chat), UpdateChannelUseCase(chat),
        DeleteEmojiUseCase(chat), SearchMemoriesUseCase(local), UpdateMemoryMetaUseCase(local), EditMemoryUseCase(local),
        TranslateUseCase(util), SendNotificationUseCase(EventRepositoryImpl(retrofit.create(EventAPI::class.java), pref) { backend.baseUrl() + "/v1/" }),
        DeleteChat(chat), ChatAudioPlayer())

    fun secretChat() = SecretChatViewModel(pref, GetChatUseCase(chat), GetChatHistoryUseCase(chat), SendChatUseCase(chat),
        TranslateUseCase(util), EditMemoryUseCase(local), UpdateMemoryMetaUseCase(local))

    /** Runs the main looper (view-model scope) until [done] holds, while the stand-in answers on its own threads. */
    fun await(what: String, done: () -> Boolean) {
        // 10 seconds of real time; each round idles the looper 20 ms and sleeps 20 ms, so at most
        // about 250 rounds.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // Idling runs posted view-model work; the sleep gives the server threads time to
            // answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }
}

/**
 * Asserts success first, naming the response's message, then returns data; a success whose data is
 * null throws at !!.
 */
fun <T> ApiResponse<T>.ok(): T = data.also { assertTrue("success expected, got $message", this is ApiResponse.SuccessResponse) }!!

/**
 * Keeps only confirmed messages' items; other kinds, such as messages not yet confirmed, are
 * dropped.
 */
fun List<ChatMessage>.confirmed() = mapNotNull { (it as? ChatMessage.ConfirmedMessage)?.chatItem }
