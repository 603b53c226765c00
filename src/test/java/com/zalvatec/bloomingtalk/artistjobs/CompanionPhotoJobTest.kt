/*
 * Goes from the launcher to HomeActivity, then through the DM tab into the companion chat, and
 * takes CompanionChatViewModel out of that activity's ViewModelStore to watch chatItem. Each photo
 * is written under the app cache, turned into a content URI by the FileProvider and handed back as
 * the picker's result through Robolectric's activity shadow. A photo counts as sent once the
 * server's companion history holds one more "images" entry and chatItem is a new object with one
 * image. The empty file must raise a toast while the chat keeps running and chatItem stays the
 * same object.
 */
package com.zalvatec.bloomingtalk.artistjobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.zalvatec.bloomingtalk.BuildConfig
import com.zalvatec.bloomingtalk.companion.view.CompanionChatActivity
import com.zalvatec.bloomingtalk.companion.viewmodel.CompanionChatViewModel
import com.zalvatec.bloomingtalk.start.AppDriver
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * In the artist build (`-Dartist`): the companion chat, opened from the DM tab, sends the photos the picker hands
 * back, one after another, and a photo the upload refuses shows its message; the chat stays up throughout.
 */
@RunWith(RobolectricTestRunner::class)
class CompanionPhotoJobTest {
    /**
     * A new session per test, with its own server and artist sign-in.
     */
    private val s = ArtistSession()

    @After
    fun stop() = s.stop()

    @Test
    fun pickedPhotosAreSentAndARefusedOneIsToldWithoutClosingTheChat() {
        // assumeTrue skips the test rather than failing it outside the artist build.
        assumeTrue("the DM tab's companion is the artist build's", BuildConfig.IS_ARTIST)
        shadowOf(s.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val driver = AppDriver(s.app)
        driver.launchLauncher()
        // Launcher to home gets up to 90 seconds.
        driver.await("HomeActivity", 90) { driver.activity.javaClass.simpleName == "HomeActivity" }
        driver.click("DM")
        driver.click("Companion")
        driver.awaitActivity("CompanionChatActivity")
        val chat = driver.activity as CompanionChatActivity
        // single() requires exactly one CompanionChatViewModel in the chat's store.
        val vm = chat.viewModelStore.keys().map { chat.viewModelStore[it] }.filterIsInstance<CompanionChatViewModel>().single()
        // split yields one more piece than there are matches, so two "images" keys give three
        // pieces and a count of 2.
        val imageMessages = { s.call(s.token, "GET", "api/chats/chatrooms/companion/history").toString().split("\"images\"").size - 1 }
        fun pick(name: String, bytes: ByteArray) {
            // getUriForFile below throws if the file lies outside the paths the provider exposes.
            val photo = File(s.app.cacheDir, "images/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) }
            driver.click("Add image")
            // The Add image click must have started an activity for result; its intent is the one
            // answered.
            val picker = shadowOf(chat).nextStartedActivityForResult.intent
            val uri = FileProvider.getUriForFile(s.app, "${s.app.packageName}.provider", photo)
            shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        }
        for (n in 1..2) {
            // Counted before the pick so the wait asks for exactly one more image message.
            val sent = imageMessages()
            // The last byte differs per photo, so the two files are not identical.
            pick("photo-$n.jpg", byteArrayOf(-1, -40, -1, n.toByte()))
            s.await("photo $n on the stand-in") { imageMessages() == sent + 1 }
            // Captured so the next wait needs a new chatItem, not the one the previous photo left.
            val shown = vm.chatItem.value
            s.await("photo $n in the chat") { vm.chatItem.value.let { it !== shown && it?.images?.size == 1 } }
        }
        val last = vm.chatItem.value
        pick("empty.jpg", ByteArray(0))
        s.await("the refused photo's message") { ShadowToast.getTextOfLatestToast() == "This photo can't be used." }
        assertFalse(chat.isFinishing)
        // Same object: the refused photo replaced nothing in the chat.
        assertSame(last, vm.chatItem.value)
    }
}
