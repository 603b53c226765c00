package com.zalvatec.bloomingtalk.calls

import android.os.Looper
import app.call.CallEvent
import app.call.CallState as CallPhase
import app.call.PaywallState
import app.call2.CallParams
import com.zalvatec.bloomingtalk.fancall.audio.CallForegroundService
import com.zalvatec.bloomingtalk.fancall.effect.CallEffect
import com.zalvatec.bloomingtalk.fancall.history.CallHistoryViewModel
import com.zalvatec.bloomingtalk.fancall.history.HistoryEffect
import com.zalvatec.bloomingtalk.fancall.history.HistoryIntent
import com.zalvatec.bloomingtalk.fancall.search.intent.CallSearchIntent
import com.zalvatec.bloomingtalk.fancall.search.viewmodel.CallSearchViewModel
import com.zalvatec.bloomingtalk.fancall.tab.intent.CallTabIntent
import com.zalvatec.bloomingtalk.fancall.tab.viewmodel.CallTabViewModel
import com.zalvatec.bloomingtalk.fancall.view.CallActivity
import com.zalvatec.bloomingtalk.fancall.viewmodel.CallViewModel
import com.zalvatec.bloomingtalk.moments.MomentsStart
import com.zalvatec.bloomingtalk.start.AppDriver
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The call tab (its subscribe without the Play Store), call search, a voice call (kept alive by its foreground service) recorded on the stand-in, history playback, a video call's Perso handshake, the no-call-time path and the run-out dialog's Buy more. */
@RunWith(RobolectricTestRunner::class)
class CallJobsTest {
    private val start = MomentsStart()

    init {
        // A microphone hands over samples in real time (16 a millisecond at the call's 16 kHz); Robolectric's default
        // source answers every read at once, so the call's reader would fill the heap with recorded silence.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                Thread.sleep(sizeInShorts / 16L)
                return sizeInShorts
            }
        })
    }

    @After
    fun stop() {
        ShadowAudioRecord.clearSource()
        start.stop()
    }

    private fun haneul() = start.api("GET", "api/users/artists/call/")["artists"].asJsonArray
        .map { it.asJsonObject }.first { it["name"].asString == "Haneul" }

    private fun subscribe() {
        start.backend.recordStorePurchase("tx-call", "haneul_monthly")
        start.api("POST", "api/memberships/subscribe", """{"product_id":"haneul_monthly","transaction_id":"tx-call"}""")
    }

    private fun params(playUrl: String? = null, seconds: Int = 0, startedAt: Long = 0L) = CallParams(
        artistId = 1, artistName = "Haneul", coverImage = "", productName = "haneul_monthly", artistImageUrl = "",
        channelName = haneul()["channel_name"].asString, membershipId = 0, membershipStatus = null, hasHeart = false,
        heartLevel = 0, heartPoint = 0, playUrl = playUrl, playSeconds = seconds, playStartedAtMs = startedAt,
    )

    /** The next effect: one collector from now on (a receive cut short by a timeout may drop a channel's element). */
    private fun <T> next(flow: kotlinx.coroutines.flow.Flow<T>): T {
        var value: T? = null
        val job = CoroutineScope(Dispatchers.Unconfined).launch { value = flow.first() }
        try { start.await("the next effect") { value != null } } finally { job.cancel() }
        return value!!
    }

    @Test
    fun theCallTabListsTheArtistsTheFanCanCallWithTheTimeCalled() {
        // An earlier 75 s call with Haneul, as the call screen records it on the stand-in.
        val channel = haneul()["channel_name"].asString
        start.api("PATCH", "api/chats/call-session", """{"session_id":1,"metadata":{"channel_name":"$channel"}}""")
        start.api("PATCH", "api/chats/call-session", """{"session_id":1,"url":"https://cdn.example/1.m4a","seconds":75}""")
        val viewModel = start.get<CallTabViewModel>()
        viewModel.handleIntent(CallTabIntent.Initialize)
        start.await("the call artists") { viewModel.state.value.artists.isNotEmpty() }
        assertEquals(listOf("Haneul" to 75, "Mirae" to 0), viewModel.state.value.artists.map { it.name to it.callSeconds })
    }

    @Test
    fun theCallTabsSubscribeOpensTheSheetAndPickerAndStaysUnpaidWithoutThePlayStore() {
        // The signed-in start (the fan's session is stored) from the launcher, then the Call tab.
        val app = AppDriver(RuntimeEnvironment.getApplication())
        app.launchLauncher()
        app.await("home", 90) { app.activity.javaClass.simpleName == "HomeActivity" }
        app.click("Call")
        app.click("Subscribe")
        app.awaitText("¥36")
        app.click("Buy")
        app.click("Pay ¥36")
        app.await("Alipay's answer") { ShadowLog.getLogsForTag("Payment").any { it.msg.startsWith("payment_") } }
        assertTrue(ShadowLog.getLogsForTag("Payment").any { it.msg.matches(Regex("start_payment alipay subscription (haneul|mirae)_monthly 36.0 CNY .*")) })
        assertEquals(0, start.api("GET", "api/memberships")["memberships"].asJsonArray.size())
    }

    @Test
    fun callSearchFindsAnArtistByName() {
        val viewModel = start.get<CallSearchViewModel>()
        viewModel.handleIntent(CallSearchIntent.LoadCallArtists)
        start.await("the artists") { !viewModel.state.value.isLoading }
        viewModel.handleIntent(CallSearchIntent.SetQuery("mir"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        start.await("the search result") { viewModel.state.value.searchedArtistIds != null }
        assertEquals(listOf("Mirae"), viewModel.state.value.sortedArtists.map { it.name })
    }

    @Test
    fun aVoiceCallRecordsUsageAndItsRecordingWhichHistoryPlaysBack() {
        subscribe()
        val call = start.get<CallViewModel>()
        call.initialize(params())
        start.await("the conversation") { call.state.value.phase == CallPhase.IN_CONVERSATION }
        // The call keeps itself alive in the background through its foreground service while it runs.
        val app = RuntimeEnvironment.getApplication()
        val callService = CallForegroundService::class.java.name
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.component?.className == callService })
        start.await("one turn of usage") { haneul()["remain_call_sec"].asLong == 540L }
        // The usage answer may reach the app after the stand-in counted it: the clock moves until three seconds ran.
        start.await("three seconds of the call") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); call.state.value.callSeconds == 3
        }
        call.handleIntent(CallEvent.Disconnect)
        assertEquals(CallPhase.COMPLETED, call.state.value.phase)
        assertTrue(generateSequence { shadowOf(app).nextStoppedService }.any { it.component?.className == callService })
        val channel = haneul()["channel_name"].asString
        val deadline = System.currentTimeMillis() + 20_000
        while (start.api("GET", "api/chats/call-session?channel_name=$channel")["sessions"].asJsonArray
                .none { it.asJsonObject["url"]?.isJsonNull == false && it.asJsonObject["seconds"].asInt == 3 }) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for the uploaded recording: " +
                start.api("GET", "api/chats/call-session?channel_name=$channel") + " seconds=" + call.state.value.durationSec }
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }

        val history = start.get<CallHistoryViewModel>()
        history.channelName = channel
        history.handleIntent(HistoryIntent.Load)
        // A row still saving on the device ignores taps.
        start.await("the saved history row") { history.state.value.run { sessions.isNotEmpty() && savingSessions.isEmpty() } }
        history.handleIntent(HistoryIntent.ClickItem(history.state.value.sessions.single()))
        val open = next(history.effect) as HistoryEffect.OpenPlayback
        assertEquals(3, open.seconds)

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(open.url), ShadowMediaPlayer.MediaInfo(3_000, 0))
        val playback = start.get<CallViewModel>()
        playback.initialize(params(open.url, open.seconds, open.startedAtMs))
        start.await("the recording ready to play") { playback.state.value.phase == CallPhase.PLAYING }
        playback.handleIntent(CallEvent.PressPlay)
        assertTrue(playback.state.value.isTrackPlaying)
        assertEquals(open.url, playback.state.value.audioUrl)
    }

    @Test
    fun aVideoCallOpensAPersoSessionAndExchangesItsOfferWithThePersoStandIn() {
        subscribe()
        val call = start.get<CallViewModel>()
        call.initialize(params().copy(isVideoCall = true))
        start.await("the conversation") { call.state.value.phase == CallPhase.IN_CONVERSATION }
        start.await("the Perso answer") { start.backend.persoSessions().any { it.has("answer") } }
        val offer = start.backend.persoSessions().single()["offer"].asString
        assertEquals(listOf("m=application", "m=audio", "m=video"), offer.lines().filter { it.startsWith("m=") }.map { it.substringBefore(' ') })
        // The stand-in's answer (with its ICE candidate) was taken: the client went on to wait for media, which never
        // comes here (8 s). Awaited before the hang-up, which would close the client before it applied a late answer.
        start.await("the readiness wait to end", 20) {
            ShadowLog.getLogsForTag("CallEngine").any { it.throwable?.message?.startsWith("Perso readiness timeout") == true }
        }
        call.handleIntent(CallEvent.Disconnect)
        assertEquals(CallPhase.COMPLETED, call.state.value.phase)
        start.await("the Perso session's end") { start.backend.persoSessions().single()["events"].asJsonArray.any { it.asString == "SESSION_END" } }
    }

    @Test
    fun withoutCallTimeTheCallEndsOnThePaywall() {
        val call = start.get<CallViewModel>()
        call.initialize(params())
        assertEquals(CallEffect.PurchaseLimit, next(call.effect))
        assertEquals(PaywallState.SUBSCRIBE, call.state.value.membershipAlert)
        assertEquals(CallPhase.COMPLETED, call.state.value.phase)
    }

    @Test
    fun buyMoreOnTheRunOutDialogLeavesTheCallForTheMembershipList() {
        subscribe()
        // Another call used the membership's time but for 30 s (19 video turns of 30 s): a voice turn (60 s) no longer fits.
        val channel = haneul()["channel_name"].asString
        start.api("PATCH", "api/chats/call-session", """{"session_id":1,"metadata":{"channel_name":"$channel","is_video_call":true}}""")
        repeat(19) { start.api("POST", "api/chats/call-session/1/add-usage") }
        val app = RuntimeEnvironment.getApplication()
        val driver = AppDriver(app)
        driver.launchLauncher()
        driver.await("HomeActivity", 90) { driver.activity.javaClass.simpleName == "HomeActivity" }
        val membership = haneul()["membership"].asJsonObject
        driver.launch(CallActivity.createIntent(app, params().copy(membershipId = membership["id"].asLong, membershipStatus = membership["status"].asString)))
        // A member's run-out dialog: its "Buy more" leaves the call for the subscription flow, which home opens.
        driver.click("Buy more")
        driver.awaitActivity("ArtistMembershipListActivity")
    }
}
