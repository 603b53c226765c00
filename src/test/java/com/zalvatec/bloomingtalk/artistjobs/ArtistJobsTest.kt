/*
 * Each test takes one artist-side view model from a fresh session with get and drives it. It waits
 * with await for a named condition on the view model's state, then reads the session's backend
 * with call, under the artist's token or a fan's, to see that the change was kept. Fans are made
 * per test with fan, and the returned channel ties the fan's requests to the artist's rooms.
 */
package com.zalvatec.bloomingtalk.artistjobs

import android.os.Bundle
import com.zalvatec.bloomingtalk.artistdm.ArtistDmEvent
import com.zalvatec.bloomingtalk.artistdm.ArtistDmViewModel
import com.zalvatec.bloomingtalk.artistme.ArtistMeIntent
import com.zalvatec.bloomingtalk.artistme.ArtistMeViewModel
import com.zalvatec.bloomingtalk.artistmoment.ArtistMomentIntent
import com.zalvatec.bloomingtalk.artistmoment.ArtistMomentViewModel
import com.zalvatec.bloomingtalk.bulkdm.SendBulkDmViewModel
import com.zalvatec.bloomingtalk.memory.viewmodel.MemoryViewModel
import memoryui.MemoryAction
import app.model.ArtistProfileModel.LocalizedText
import app.profile.state.ProfileField
import com.zalvatec.bloomingtalk.artistprofile.my.view.MyProfileActivity
import com.zalvatec.bloomingtalk.artistprofile.my.viewmodel.MyProfileViewModel
import com.zalvatec.bloomingtalk.companion.viewmodel.CompanionChatViewModel
import com.zalvatec.bloomingtalk.qna.ArtistFanQnaGenerateViewModel
import com.zalvatec.bloomingtalk.qna.ArtistFanQnaViewModel
import com.zalvatec.bloomingtalk.qna.SubmitState
import com.zalvatec.bloomingtalk.usersummary.viewmodel.UserSummaryViewModel
import edit.EditAction
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

/**
 * The artist side's jobs from a signed-in artist start against the backend stand-in, through the view models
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
        // The fan writes before the view model exists, so the inbox it loads on Shown already
        // holds the room.
        s.call(fan, "POST", "api/chats/$channel/send", mapOf("text" to "Hello from a fan", "content_type" to 0))
        val vm = s.get<ArtistDmViewModel>()
        vm.onIntent(ArtistDmEvent.Shown)
        s.await("the fan's room") { vm.state.value.rooms.any { it.channelName == channel } }
        // single also fails if the channel shows up in more than one room. The room carries the
        // fan's sign-up name and the text just posted.
        val room = vm.state.value.rooms.single { it.channelName == channel }
        assertEquals("Inboxfan", room.name)
        assertEquals("Hello from a fan", room.lastMessage.text)
    }

    @Test
    fun theArtistEditsAGreetingAndTheStandInKeepsIt() {
        val vm = s.get<ArtistMeViewModel>()
        vm.handleIntent(ArtistMeIntent.Shown)
        // The name check only shows that the profile has loaded. The first greeting is then opened
        // as a draft, rewritten and saved, in that order.
        s.await("the artist") { vm.state.value.name == "Haneul" }
        vm.handleIntent(ArtistMeIntent.ClickGreeting(vm.state.value.greetings.first()))
        vm.handleIntent(ArtistMeIntent.ChangeDraftText("Welcome, bloomers"))
        vm.handleIntent(ArtistMeIntent.SaveDraft)
        // The save counts as done once no draft is open and none is being saved. The artist's user
        // record must then hold the new text.
        s.await("the save") { vm.state.value.editing == null && !vm.state.value.isSaving }
        val user = s.call(s.token, "GET", "api/users/${s.artistId}").toString()
        assertTrue(user, "Welcome, bloomers" in user)
    }

    @Test
    fun theArtistDeletesAMomentFromTheMomentsTab() {
        val vm = s.get<ArtistMomentViewModel>()
        vm.onIntent(ArtistMomentIntent.Refresh)
        s.await("the seeded moment") { vm.state.value.moments.isNotEmpty() }
        // The tab's tile shows the first file's thumbnail.
        assertEquals(true, vm.state.value.moments.first().files.first().thumbnail?.endsWith("/files/media/moment.png"))
        // The moment is chosen through its menu, then deletion is asked for and confirmed.
        vm.onIntent(ArtistMomentIntent.ClickMenu(vm.state.value.moments.first()))
        vm.onIntent(ArtistMomentIntent.ClickDelete)
        vm.onIntent(ArtistMomentIntent.ConfirmDelete)
        // The reload is awaited as finished, not just empty, before the backend is asked for the
        // artist's moments.
        s.await("the reload") { vm.state.value.moments.isEmpty() && !vm.state.value.isRefreshing && !vm.state.value.isLoading }
        assertEquals(0, s.call(s.token, "GET", "api/moments/artists").asJsonObject["moments"].asJsonArray.size())
    }

    @Test
    fun theMomentsTabShowsAnErrorWhenTheServerIsDown() {
        val vm = s.get<ArtistMomentViewModel>()
        // The backend is stopped before Retry, so the reload has nothing to reach and the tab must
        // raise its error flag.
        s.backend.stop()
        vm.onIntent(ArtistMomentIntent.Retry)
        s.await("the error state") { vm.state.value.isError }
    }

    @Test
    fun aBulkDmReachesTheFreeTrialFansHistory() {
        val (fan, channel) = s.fan("+821077772222", "Trialfan")
        // The fan's message comes first, and the test then expects exactly one generated variation
        // for this fan's channel.
        s.call(fan, "POST", "api/chats/$channel/send", mapOf("text" to "hi", "content_type" to 0))
        val vm = s.get<SendBulkDmViewModel>()
        vm.generateVariations(null)
        s.await("the variations") { vm.variations.value.isNotEmpty() }
        val variation = vm.variations.value.single { it.channelName == channel }
        var sent = -1
        // sendSuccess is collected from before sendBulkDM so its emission is not missed. The test
        // waits for the value 1 and then cancels the GlobalScope job by hand.
        val job = kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Main.immediate) { vm.sendSuccess.collect { sent = it } }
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
        // Two memories are expected at the start. Deleting the first must leave one, both in the
        // view model and on the backend.
        s.await("the seeded memories") { vm.state.value.memories.size == 2 }
        vm.handleIntent(MemoryAction.RequestDelete(vm.state.value.memories.first().id))
        vm.handleIntent(MemoryAction.ConfirmDelete)
        s.await("the delete") { vm.state.value.memories.size == 1 }
        assertEquals(1, s.call(s.token, "GET", "api/artists/memories").asJsonObject["memories"].asJsonArray.size())
    }

    @Test
    fun theArtistAnswersAFansQuestionAndTheReplyReachesTheFan() {
        val (fan, channel) = s.fan("+821077773333", "Askfan")
        s.call(fan, "POST", "api/chats/$channel/send", mapOf("text" to "What is your favorite song?", "content_type" to 0))
        val inbox = s.get<ArtistFanQnaViewModel>()
        s.await("the question") { inbox.qnaItems.value.isNotEmpty() }
        val item = inbox.qnaItems.value.first()
        // Not registered in di/AppModules yet: built here from the graph's use cases, as its DI definition would.
        val vm = ArtistFanQnaGenerateViewModel(s.get(), s.get(), s.get(), s.get(), s.get())
        vm.sendAnswer(item.id, "Petal Relay, always", item.memberCount + 1)
        s.await("the generated replies") { vm.replies.value.isNotEmpty() }
        var sent: SubmitState? = null
        // This collector runs on Dispatchers.Main, and the wait ends only on SubmitSuccess,
        // whatever other states arrive first.
        val job = kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Main) { vm.event.collect { sent = it } }
        vm.submitBatch()
        s.await("the submit") { sent is SubmitState.SubmitSuccess }
        job.cancel()
        assertTrue("Petal Relay, always" in s.call(fan, "GET", "api/chats/chatrooms/$channel/history").toString())
    }

    @Test
    fun theFanSummaryShowsTheFan() {
        val (_, channel) = s.fan("+821077774444", "Summaryfan")
        val vm = s.get<UserSummaryViewModel>()
        // The view model gets the fan's channel, the fan's name and an empty third value. It must
        // finish loading with a summary and no error message.
        vm.updateUserInfo(channel, "Summaryfan", "")
        s.await("the summary") { !vm.uiState.value.isLoading && vm.uiState.value.userSummary != null }
        assertEquals(null, vm.uiState.value.errorMessage)
    }

    @Test
    fun theArtistRenamesThemselfInTheProfileEditor() {
        val vm = s.get<MyProfileViewModel>()
        vm.handleIntent(EditAction.Load)
        s.await("the profile") { vm.state.value.draft != null }
        // Load fills the draft, then the name field is opened, given English text and saved. The
        // save is done once the original equals the draft and nothing is submitting.
        vm.handleIntent(EditAction.StartEdit(ProfileField.NAME))
        vm.handleIntent(EditAction.ApplyText(ProfileField.NAME, LocalizedText(en = "Haneul Two")))
        vm.handleIntent(EditAction.Save)
        s.await("the save") { vm.state.value.original == vm.state.value.draft && !vm.state.value.isSubmitting }
        // The name goes out as the JSON of its languages and the music without its ids: kept as a name and as the catalog's track.
        val user = s.call(s.token, "GET", "api/users/${s.artistId}").asJsonObject["user"].asJsonObject
        assertEquals("Haneul Two", user["name"].asString)
        assertEquals("spotify:track:0001", user["music"].asJsonObject["spotify_id"].asString)
    }

    @Test
    fun theProfileEditorLoadsWhenTheProcessComesBack() {
        // A process restored from the background: the activity gets its saved state, the view model starts empty.
        // Frames wait for the clock, so the screen's loading animation doesn't keep the main looper busy.
        ShadowChoreographer.setPaused(true)
        // setup with a Bundle runs create through resume as a restore with saved state.
        val editor = Robolectric.buildActivity(MyProfileActivity::class.java).setup(Bundle()).get()
        // The view model is taken from the activity's own store rather than from the session, so
        // the check is on the one the screen made. It must load its draft with no intent from the
        // test.
        val vm = editor.viewModelStore.keys().map { editor.viewModelStore[it] }.filterIsInstance<MyProfileViewModel>().single()
        s.await("the profile") { vm.state.value.draft != null }
    }

    @Test
    fun theArtistTalksToTheCompanion() {
        val vm = s.get<CompanionChatViewModel>()
        vm.initChatRoom()
        // The chat is sent only once the room's channel data has arrived.
        s.await("the companion room") { vm.channelData.value != null }
        vm.sendChat("Remember my concert on Friday")
        s.await("the sent item") { vm.chatItem.value?.text == "Remember my concert on Friday" }
        // The message must also be in the backend's companion history, not only in the view
        // model's item.
        assertTrue("Remember my concert on Friday" in s.call(s.token, "GET", "api/chats/chatrooms/companion/history").toString())
    }
}
