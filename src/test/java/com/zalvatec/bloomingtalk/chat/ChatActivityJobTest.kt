package com.zalvatec.bloomingtalk.chat

import android.app.Dialog
import android.app.DownloadManager
import android.app.TimePickerDialog
import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.chat.view.ChatActivity
import com.zalvatec.bloomingtalk.chat.view.ChatAnchor
import com.zalvatec.bloomingtalk.chat.view.openImageViewer
import com.zalvatec.bloomingtalk.chat.view.openVideoPlayer
import com.zalvatec.bloomingtalk.homejobs.SignedInHome
import com.zalvatec.bloomingtalk.hosts.BackendCalls
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.TimeZone

/** From a signed-in start: ChatActivity opened as the DM list opens it, then the chat's actions. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityJobTest {
    /**
     * Created only inside openChat, so stop() checks isInitialized in case a test fails before the
     * room is opened.
     */
    private lateinit var home: SignedInHome
    private lateinit var chat: ChatActivity
    /**
     * The room's channel name from the create response; the intent extra and every chat API path
     * below are built from it.
     */
    private lateinit var channel: String

    /**
     * Read when the test instance is built, before any test changes it, so stop() can put the
     * JVM-wide default back after the reminder test switches to UTC.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun stop() {
        TimeZone.setDefault(zone)
        // isInitialized guards a test that failed before openChat ran.
        if (::home.isInitialized) home.stop()
    }

    /** The room the DM list's "+ Add" creates, then ChatActivity's start intent as DmListTab builds it; [before] runs first. */
    private fun openChat(before: () -> Unit = {}) {
        home = SignedInHome()
        // The response carries channel_name and is_onboarding, and both feed the intent below.
        val room = home.post("api/chats/chatrooms", "artist_id" to ARTIST).asJsonObject
        channel = room["channel_name"].asString
        // Runs after the room exists but before launch, so messages posted here are already in the
        // history the activity loads, and the wait below covers them.
        before()
        // The first-chat extra is the room's is_onboarding flag, read from the create response
        // rather than fixed.
        home.driver.launch(
            Intent().setClassName(home.app, "com.zalvatec.bloomingtalk.chat.view.ChatActivity")
                .putExtra("extra_channel_name", channel)
                .putExtra("extra_is_create_chat", false)
                .putExtra("extra_is_first_chat", room["is_onboarding"].asBoolean)
        )
        home.driver.awaitActivity("ChatActivity")
        // The driver's current activity is cast; awaitActivity above must have seen ChatActivity
        // or this cast throws.
        chat = home.driver.activity as ChatActivity
        // Until isInitialized is true the message list may be empty, and the single() lookups
        // tests make right after openChat would fail; the limit here is 60 rather than the
        // default.
        home.driver.await("the room's history", 60) { chat.normalChatViewModel.uiState.value.isInitialized }
    }

    /** The artist (the seed's Haneul) sends on the stand-in. */
    private fun artistSends(body: String) {
        // A second client on the same backend signs in with the artist's phone as an artist, so
        // the message arrives from the other side of the room; body is raw JSON posted as is.
        val calls = BackendCalls(home.backend)
        calls.call("POST", "api/chats/$channel/send", calls.signIn("+821000000001", artist = true), body)
    }

    /**
     * Only confirmed messages count, so a text still in flight is not yet seen here.
     */
    private fun shown() = chat.normalChatViewModel.uiState.value.messages.confirmed()

    /**
     * Each entry is a JSON object; tests find entries by their "text" field and read emoji and
     * is_deleted from it.
     */
    private fun history() = home.api("GET", "api/chats/chatrooms/$channel/history").asJsonObject["history"].asJsonArray.map { it.asJsonObject }

    /** Types [text] and taps send (the icon without a label runs the pane's onSend with the typed text). */
    private fun send(text: String) {
        home.type(text)
        // The send below reads the text from UI state, so it waits for the typing to reach the
        // state; without this it could send an older or empty text.
        home.driver.await("the typed text") { chat.normalChatViewModel.uiState.value.text == text }
        chat.normalChatViewModel.sendChatInChannel(chat.normalChatViewModel.uiState.value.text)
        // isSending goes back to false after the send ends, whether the server accepted the text
        // or refused it.
        home.driver.await("the send") { !chat.normalChatViewModel.uiState.value.isSending }
    }

    /** Long-presses [item] (its message menu) and taps the menu's view [id]. */
    private fun menu(text: String, id: Int) {
        // The text must match exactly one confirmed message, or single() throws; the anchor is all
        // zeros.
        chat.showChatItemMenu(shown().single { it.text == text }, ChatAnchor(0, 0, 0, 0))
        // The menu is a dialog, so the latest shown dialog is the one whose view is clicked next.
        home.driver.await("the message menu") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(id)!!.performClick()
    }

    /** Controls in the message list that show no text: an artist's avatar without its bubble (a blank row) is one. */
    private fun textlessControls(): Int {
        // Flattens the view tree depth-first, the root first.
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        // The first ViewRootForTest is the Compose host; measuring and laying out first makes its
        // semantics match the current state.
        val compose = views(chat.window.decorView).filterIsInstance<ViewRootForTest>().first().apply { measureAndLayoutForTest() }
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        // Looks at the node and all its descendants, so a clickable whose label sits in a child
        // counts as having text.
        fun hasText(n: SemanticsNode) = all(n).any { !it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() }
        // The message list is the first node carrying CollectionInfo.
        val list = all(compose.semanticsOwner.unmergedRootSemanticsNode).first { SemanticsProperties.CollectionInfo in it.config }
        // Counts clickable nodes in the list with no text anywhere beneath them; a blank row with
        // only an avatar adds one.
        return all(list).count { SemanticsActions.OnClick in it.config && !hasText(it) }
    }

    /** The input bar's reminder icon: the last control before the text field (the music icon is the one before it). */
    private fun tapReminderIcon() {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        val compose = views(chat.window.decorView).filterIsInstance<ViewRootForTest>().first().apply { measureAndLayoutForTest() }
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        // Depth-first order, so controls laid out before the text field come earlier in the list.
        val nodes = all(compose.semanticsOwner.unmergedRootSemanticsNode)
        // Keeps the nodes before the first SetText node (the text field) and invokes the last
        // clickable among them; with no text field, indexOfFirst gives -1 and take(-1) throws.
        nodes.take(nodes.indexOfFirst { SemanticsActions.SetText in it.config }).last { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun aDmSendsReactsDeletesRefusesASensitiveWordAndShowsTheArtistLive() {
        // Posts one fan message before launch, so the loaded history is not empty.
        openChat { home.post("api/chats/$channel/send", "text" to "An earlier text") }
        // The first free-trial chat's popup gives the stand-in's trial figures; the trial's status draws no row.
        val trial = home.api("GET", "api/chats/chatrooms/free-trial").asJsonObject
        home.driver.awaitText("${trial["free_trial_total_message_count"]} free messages")
        home.driver.awaitText("Up to ${trial["free_trial_max_artist_count"]} artists")
        // Zero means no row in the list is a clickable without text.
        assertEquals("a row without text", 0, textlessControls())
        send("Hello from the DM")
        // Checked at once because send() already waited for isSending to clear.
        assertTrue("the stand-in stored the text", history().any { it["text"].asString == "Hello from the DM" })
        // errorCode null means the message shows as sent, not failed.
        home.driver.await("the text shown as sent") { shown().any { it.text == "Hello from the DM" && it.errorCode == null } }

        // The artist answers on the stand-in while the chat is open: the reply shows without reopening.
        artistSends("""{"text":"Hi from Haneul"}""")
        // The reply arrives while the activity stays open, with no relaunch or reload.
        home.driver.await("the artist's reply") { shown().any { it.text == "Hi from Haneul" } }

        menu("Hi from Haneul", R.id.emoji_heart)
        // The heart menu item is stored on the server as the "❤️" emoji on the artist's message.
        home.driver.await("the reaction on the stand-in") { history().single { it["text"].asString == "Hi from Haneul" }["emoji"]?.asString == "❤️" }
        // Tapping the chip under the bubble takes the reaction back.
        home.tap("❤️")
        // With Gson, get() returns null only when the key is absent, so this waits until the emoji
        // field is gone, not set to JSON null.
        home.driver.await("the reaction taken back") { history().single { it["text"].asString == "Hi from Haneul" }["emoji"] == null }

        // Delete is offered on one's own messages (here the one just sent).
        menu("Hello from the DM", R.id.delete_button)
        // The confirm dialog replaces the menu as the latest dialog; it is recognised by its
        // positive button.
        home.driver.await("the delete confirm") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnPositive) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositive)!!.performClick()
        // Deletion sets a flag: the entry stays in the history with is_deleted true, so single()
        // still finds it.
        home.driver.await("the delete on the stand-in") { history().single { it["text"].asString == "Hello from the DM" }["is_deleted"].asBoolean }
        // isDeleted is nullable, hence the comparison with true.
        home.driver.await("the message shown deleted") { shown().single { it.text == "Hello from the DM" }.isDeleted == true }

        // send() still returns, because isSending clears when the server refuses the text.
        send("this is a scam")
        home.driver.await("the sensitive-word notice") { ShadowToast.getTextOfLatestToast() == "This message contains words that cannot be sent." }
        // The refused text is nowhere in the server history.
        assertTrue("the refused text was not stored", history().none { it["text"].asString == "this is a scam" })
        // The refused text is put back in the input.
        assertEquals("the refused text is back in the input", "this is a scam", chat.normalChatViewModel.uiState.value.text)
    }

    @Test
    fun theReminderIconOpensTheSheetAndKeepsTheTypedDraft() {
        openChat()
        home.type("A draft for later")
        // The draft must be in the state before the icon is tapped, so the check below reads a
        // text that really was there when the sheet opened.
        home.driver.await("the typed text") { chat.normalChatViewModel.uiState.value.text == "A draft for later" }
        tapReminderIcon()
        // The sheet is found by its fragment tag in the activity's fragment manager.
        home.driver.await("the reminder sheet") { chat.supportFragmentManager.findFragmentByTag("ReminderBottomSheet") != null }
        // Opening the sheet leaves the input's text unchanged.
        assertEquals("the draft is still in the input", "A draft for later", chat.normalChatViewModel.uiState.value.text)
    }

    @Test
    fun translateShowsTheTranslatedText() {
        // The artist's message is sent before launch, so it is in the loaded history and single()
        // works right after openChat.
        openChat { artistSends("""{"text":"안녕하세요"}""") }
        val greeting = shown().single { it.text == "안녕하세요" }
        chat.normalChatViewModel.translate(greeting)
        home.driver.await("the translation") { shown().single { it.text == "안녕하세요" }.let { it.isTranslate && it.translatedText == "Hello" } }
    }

    @Test
    fun theDrawerListsTheRoomsRemindersAndPhotosAndTheHeaderItsHeart() {
        // Before launch: one image message from the artist and two text messages from the fan.
        openChat {
            artistSends("""{"images":["https://cdn.example/chat/photo-1.jpg"]}""")
            home.post("api/chats/$channel/send", "text" to "one")
            home.post("api/chats/$channel/send", "text" to "two")
        }
        // A lambda, so each call reads the latest value; this is the activity's viewModel, not
        // normalChatViewModel.
        val state = { chat.viewModel.uiState.value }
        // The media library preview holds the room's photo.
        home.driver.await("the room's photo") { state().libraryItems.isNotEmpty() }
        // The items' string form is the failure message and is searched for the photo's file name.
        assertTrue(state().libraryItems.toString(), "photo-1.jpg" in state().libraryItems.toString())
        // The header's heart is the stand-in's.
        val heart = home.api("GET", "api/chats/heart?relation_id=${chat.viewModel.normalChatroomId}").asJsonObject
        // Compared as Long, since the point read from JSON is a Long.
        home.driver.await("the room's heart") { state().heartPoint.toLong() == heart["point"].asLong }
        assertEquals(heart["level"].asInt, state().heartLevel)
        // The two texts sent in openChat's setup must have added at least 2 points.
        assertTrue("two texts give heart points", heart["point"].asLong >= 2)
    }

    @Test
    fun thePhotoAndVideoViewersDownloadWhatTheArtistSent() {
        openChat {
            val media = "${home.backend.baseUrl()}/files/media"
            // Two images in one message, then a separate video message, so single() can pick each
            // kind.
            artistSends("""{"images":["$media/artist.png","$media/content.png"]}""")
            artistSends("""{"video":{"url":"$media/clip.mp4","thumbnail":"$media/content.png","duration":"00:05"}}""")
        }
        // The chat's photo tap opens the viewer on the tapped photo.
        openImageViewer(chat, shown().single { !it.images.isNullOrEmpty() }.images!!, 0)
        home.driver.awaitActivity("ChatImageActivity")
        val viewer = home.driver.activity
        // Counts inserts into the gallery images table on the app's content resolver.
        val saved = { shadowOf(home.app.contentResolver).insertStatements.count { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI } }
        // The gallery rows take what is written to them, so the saves succeed as on a device.
        (1L..3L).forEach { shadowOf(viewer.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it), ByteArrayOutputStream()) }
        // Rows add up across both rounds: 1 after "Save this image", then 1 + 2 = 3 after "Save
        // all".
        for ((option, rows) in listOf("Save this image" to 1, "Save all" to 3)) {
            // The toast count before the click, so the wait needs a new "Saved" toast and not the
            // one left by the previous round.
            val toasts = ShadowToast.shownToastCount()
            viewer.findViewById<View>(R.id.imageDownload)!!.performClick()
            home.tap(option)
            home.driver.await("\"Saved\" after $option") { ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast() == "Saved" }
            assertEquals("the gallery rows after $option", rows, saved())
        }
        // Saving leaves the viewer open.
        assertFalse(viewer.isFinishing)

        // The video viewer's Download hands the clip's URL to the DownloadManager.
        val clip = shown().single { it.video != null }
        // Opens the player on the clip from the chat.
        chat.openVideoPlayer(clip, false)
        home.driver.awaitActivity("ChatVideoActivity")
        // Baseline, so the wait below needs a toast shown after this click.
        val toasts = ShadowToast.shownToastCount()
        home.driver.activity.findViewById<View>(R.id.videoDownload)!!.performClick()
        val downloads = shadowOf(home.app.getSystemService(DownloadManager::class.java))
        // Exactly one request is queued for the clip.
        home.driver.await("the clip's download") { downloads.requestCount == 1 }
        // The request's URI is the clip's own URL, unchanged.
        assertEquals(clip.video!!.url, shadowOf(downloads.getRequest(0)).uri.toString())
        home.driver.await("\"Saved\" for the clip") { ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast() == "Saved" }
    }

    @Test
    fun theDrawersMuteAsksThenMutesAndItsUnmuteUnmutes() {
        openChat()
        // Reads the server's muted-room list and looks for this room's channel.
        val muted = {
            home.api("GET", "api/chats/chatrooms/muted").asJsonObject["muted_chatroom_list"].asJsonArray.any { it.asJsonObject["channel_name"].asString == channel }
        }
        home.tap("Mute")
        home.driver.await("the mute question") {
            // The question is recognised by its description text in the latest dialog.
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvDescription)?.text == "Mute this chat? You won't get its notifications."
        }
        // Confirms the question; nothing is sent until then.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositive)!!.performClick()
        home.driver.await("the mute on the stand-in") { muted() }
        // The drawer shows the muted state once the server has it.
        home.driver.awaitText("You muted this chat")
        home.tap("Unmute")
        home.driver.await("the unmute on the stand-in") { !muted() }
        // Both checks: Mute is back and the muted notice is gone.
        home.driver.await("the drawer's Mute again") { home.driver.has("Mute") && !home.driver.has("You muted this chat") }
    }

    @Test
    fun aReminderEditedFromTheDrawerKeepsThePickedTimeOnADeviceInAnotherZone() {
        // The seed's alarms are in Asia/Seoul; the device is not.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        // Opened after the zone change, so the activity formats and picks times in UTC.
        openChat()
        // The room's first seeded alarm is edited; its id and message find it in the UI and the
        // response.
        val alarm = home.api("GET", "api/alarms?channel_name=$channel").asJsonObject["alarms"].asJsonArray.first().asJsonObject
        // Waits until the activity's view model has loaded this alarm.
        home.driver.await("the room's reminders") { chat.viewModel.uiState.value.alarms.any { it.id == alarm["id"].asLong } }
        home.tap("Reminders")
        home.driver.awaitActivity("ReminderActivity")
        // The alarm is opened by tapping its message text in the list.
        home.tap(alarm["message"].asString)
        home.driver.await("the edit sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnSelectTime) != null }
        // The edit sheet is kept, because the time picker becomes the latest dialog and Save must
        // be clicked on the sheet afterwards.
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.btnSelectTime)!!.performClick()
        // The dialog opened by btnSelectTime.
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // 6:45 in the device zone, which is UTC here.
        picker.updateTime(6, 45)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        sheet.findViewById<View>(R.id.btnSave)!!.performClick()
        home.driver.await("the saved toast") { ShadowToast.getTextOfLatestToast() == "Reminder saved" }
        val due = home.api("GET", "api/alarms?channel_name=$channel").asJsonObject["alarms"].asJsonArray
            .single { it.asJsonObject["id"] == alarm["id"] }.asJsonObject["due"].asString
        // due must mean 06:45 in UTC; for example, a due of 15:45 at +09:00 is the same instant
        // and passes, while 06:45 at +09:00 would show as 21:45.
        assertEquals("06:45", OffsetDateTime.parse(due).atZoneSameInstant(ZoneId.systemDefault()).toLocalTime().toString())
        // The list shows the picked time in the device zone.
        home.driver.awaitText("AM 06:45")
    }

    private companion object {
        /** The seed's first artist, Haneul (the DM list's search finds her by name). */
        const val ARTIST = 1L
    }
}
