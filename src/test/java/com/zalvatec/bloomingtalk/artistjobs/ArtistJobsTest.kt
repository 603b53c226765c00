package com.zalvatec.bloomingtalk.artistjobs

import com.zalvatec.bloomingtalk.artistdm.ArtistDmEvent
import com.zalvatec.bloomingtalk.artistdm.ArtistDmViewModel
import com.zalvatec.bloomingtalk.artistme.ArtistMeIntent
import com.zalvatec.bloomingtalk.artistme.ArtistMeViewModel
import com.zalvatec.bloomingtalk.artistmoment.ArtistMomentIntent
import com.zalvatec.bloomingtalk.artistmoment.ArtistMomentViewModel
import com.zalvatec.bloomingtalk.bulkdm.SendBulkDmViewModel
import com.zalvatec.bloomingtalk.memory.viewmodel.MemoryViewModel
import memoryui.MemoryAction
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The artist side's jobs (JOBS.md H) from a signed-in artist start against the backend stand-in, through the view models
 * the real MainApplication's Koin graph builds; a fan signed up on the same stand-in supplies the fan side.
 */
@RunWith(RobolectricTestRunner::class)
class ArtistJobsTest {
    private val s = ArtistSession()

    @After
    fun stop() = s.stop()

    @Test
    fun aFansMessageAppearsInTheArtistInbox() {
        val (fan, channel) = s.fan("+821077771111", "Inboxfan")
        s.call(fan, "POST", "api/chats/$channel/send", mapOf("text" to "Hello from a fan", "content_type" to 0))
        val vm = s.get<ArtistDmViewModel>()
        vm.onIntent(ArtistDmEvent.Shown)
        s.await("the fan's room") { vm.state.value.rooms.any { it.channelName == channel } }
        val room = vm.state.value.rooms.single { it.channelName == channel }
        assertEquals("Inboxfan", room.name)
        assertEquals("Hello from a fan", room.lastMessage.text)
    }

    @Test
    fun theArtistEditsAGreetingAndTheStandInKeepsIt() {
        val vm = s.get<ArtistMeViewModel>()
        vm.handleIntent(ArtistMeIntent.Shown)
        s.await("the artist") { vm.state.value.name == "Haneul" }
        vm.handleIntent(ArtistMeIntent.ClickGreeting(vm.state.value.greetings.first()))
        vm.handleIntent(ArtistMeIntent.ChangeDraftText("Welcome, bloomers"))
        vm.handleIntent(ArtistMeIntent.SaveDraft)
        s.await("the save") { vm.state.value.editing == null && !vm.state.value.isSaving }
        val user = s.call(s.token, "GET", "api/users/${s.artistId}").toString()
        assertTrue(user, "Welcome, bloomers" in user)
    }

    @Test
    fun theArtistDeletesAMomentFromTheMomentsTab() {
        val vm = s.get<ArtistMomentViewModel>()
        vm.onIntent(ArtistMomentIntent.Refresh)
        s.await("the seeded moment") { vm.state.value.moments.isNotEmpty() }
        vm.onIntent(ArtistMomentIntent.ClickMenu(vm.state.value.moments.first()))
        vm.onIntent(ArtistMomentIntent.ClickDelete)
        vm.onIntent(ArtistMomentIntent.ConfirmDelete)
        s.await("the reload") { vm.state.value.moments.isEmpty() && !vm.state.value.isRefreshing && !vm.state.value.isLoading }
        assertEquals(0, s.call(s.token, "GET", "api/moments/artists").asJsonObject["moments"].asJsonArray.size())
    }

    @Test
    fun theMomentsTabShowsAnErrorWhenTheServerIsDown() {
        val vm = s.get<ArtistMomentViewModel>()
        s.backend.stop()
        vm.onIntent(ArtistMomentIntent.Retry)
        s.await("the error state") { vm.state.value.isError }
    }

    @Test
    fun aBulkDmReachesTheFreeTrialFansHistory() {
        val (fan, channel) = s.fan("+821077772222", "Trialfan")
        s.call(fan, "POST", "api/chats/$channel/send", mapOf("text" to "hi", "content_type" to 0))
        val vm = s.get<SendBulkDmViewModel>()
        vm.generateVariations(null)
        s.await("the variations") { vm.variations.value.isNotEmpty() }
        val variation = vm.variations.value.single { it.channelName == channel }
        var sent = -1
        val job = kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Main) { vm.sendSuccess.collect { sent = it } }
        vm.sendBulkDM()
        s.await("the send") { sent == 1 }
        job.cancel()
        val history = s.call(fan, "GET", "api/chats/chatrooms/$channel/history").toString()
        assertTrue(history, variation.text in history)
    }

    @Test
    fun theArtistDeletesACompanionMemory() {
        val vm = s.get<MemoryViewModel>()
        vm.handleIntent(MemoryAction.Load)
        s.await("the seeded memories") { vm.state.value.memories.size == 2 }
        vm.handleIntent(MemoryAction.RequestDelete(vm.state.value.memories.first().id))
        vm.handleIntent(MemoryAction.ConfirmDelete)
        s.await("the delete") { vm.state.value.memories.size == 1 }
        assertEquals(1, s.call(s.token, "GET", "api/artists/memories").asJsonObject["memories"].asJsonArray.size())
    }
}
