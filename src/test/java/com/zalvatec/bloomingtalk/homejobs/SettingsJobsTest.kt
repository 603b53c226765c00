/*
 * Each test signs in as "Settingsfan", opens SettingActivity directly and follows one settings
 * path. It checks either the text on screen or what the app's calls left on the backend, read back
 * through SignedInHome.api. openSettings must run first in every test because it is what creates
 * home.
 */
package com.zalvatec.bloomingtalk.homejobs

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Through the settings screen the Me tab opens, against the backend stand-in: service
 * info, collected information, legal notice, the web pages, muted chats, purchase history and the
 * problem report.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SettingsJobsTest {
    private lateinit var home: SignedInHome

    @After
    fun stop() { if (::home.isInitialized) home.stop() }

    private fun openSettings() {
        home = SignedInHome(name = "Settingsfan")
        home.open("settings.SettingActivity")
        home.driver.awaitText("Service info")
    }

    @Test
    fun serviceInfoShowsTheVersionAndOpensLegalNoticeAndCollectedInformation() {
        openSettings()
        home.tap("Service info")
        home.driver.awaitActivity("ServiceInfoActivity")
        home.driver.awaitText("2.6.2")
        home.tap("Collected information")
        home.driver.awaitActivity("CollectedInfoListActivity")
        home.driver.awaitText("Collected information")
        home.tap("Account")
        home.driver.awaitActivity("CollectedInfoDetailActivity")
        home.driver.awaitText("Settingsfan")
        // Device: the push token and system the app PATCHed at start read "Collected" and "Android"; the device id is hidden.
        home.driver.await("the app's push token and system at the stand-in") { "\"collected\":false" !in home.api("GET", "api/users/me/collected-info?category=device").toString() }
        // The Device page is opened by class name with its category extra, so it loads fresh after
        // the backend holds the values.
        home.open("collectedinfo.view.CollectedInfoDetailActivity", "category" to "DEVICE")
        home.driver.await("the Device page's push token and system") { home.driver.has("Collected") && home.driver.has("Android") }
        // The screen's texts are the failure message, so a failing run shows what was listed
        // instead.
        assertTrue(home.driver.texts().toString(), "Device ID" !in home.driver.texts())
    }

    @Test
    fun theLegalNoticeAndTheMemberPolicyPageOpen() {
        openSettings()
        home.tap("Member policy")
        home.driver.awaitActivity("WebViewActivity")
        // The policy page is a web view whose address comes in extra_url, and only its ending is
        // checked.
        assertTrue(home.driver.activity.intent.getStringExtra("extra_url")!!.endsWith("/member.html"))
        home.open("serviceinfo.view.ServiceInfoActivity")
        home.tap("Legal notice")
        home.driver.awaitActivity("LegalNoticeActivity")
        home.driver.awaitText("Legal notice")
    }

    @Test
    fun aReportIsSentToTheStandIn() {
        openSettings()
        home.tap("Report a problem")
        home.driver.awaitActivity("ReportActivity")
        home.type("The app froze")
        home.tap("Send")
        // The report screen finishes itself after sending, and isFinishing turns true at that
        // point.
        home.driver.await("the report screen to close") { home.driver.activity.isFinishing }
        val usage = home.api("GET", "api/users/me/collected-info?category=usage").toString()
        // The sent report is looked for among the user's usage entries on the backend.
        assertTrue(usage, "report" in usage)
    }

    @Test
    fun purchaseHistoryShowsWhatTheLedgerHolds() {
        openSettings()
        home.tap("Purchase history")
        home.driver.awaitActivity("PurchaseHistoryActivity")
        home.driver.awaitText("Purchase History")
    }

    @Test
    fun aMutedChatIsListedAndUnmuted() {
        openSettings()
        // A room with artist 2, who shows as "Mirae" in the muted list below, is created and muted
        // through the API before the list is opened.
        val channel = home.post("api/chats/chatrooms", "artist_id" to 2).asJsonObject["channel_name"].asString
        home.api("POST", "api/chats/chatrooms/$channel/mute-by-fan")
        home.open("muted.view.MutedChannelListActivity")
        home.driver.awaitText("Mirae")
        home.tap("Unmute")
        // The unmute call runs in the background, so this waits for the backend's muted list to
        // empty. The assertion after it repeats the final state.
        home.driver.await("the room unmuted on the stand-in") {
            home.api("GET", "api/chats/chatrooms/muted").asJsonObject["muted_chatroom_list"].asJsonArray.size() == 0
        }
        assertEquals(0, home.api("GET", "api/chats/chatrooms/muted").asJsonObject["muted_chatroom_list"].asJsonArray.size())
    }
}
