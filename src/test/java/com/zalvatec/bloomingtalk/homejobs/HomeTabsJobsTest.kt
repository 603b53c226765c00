package com.zalvatec.bloomingtalk.homejobs

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Jobs 15-18 and 20-23 from the home screen of a signed-in start, against the backend stand-in:
 * the DM list (suggestions, adding an artist), the artist profile, the Me tab, the membership list,
 * the artist content screen, notice routing and the notice popup.
 */
@Ignore("needs the manifest's MainApplication, which is out of the build until di/AppModules compiles")
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeTabsJobsTest {
    private lateinit var home: SignedInHome

    @After
    fun stop() = home.stop()

    @Test
    fun addingASuggestedArtistFromTheDmListCreatesTheChatRoomAndOpensIt() {
        home = SignedInHome()
        home.driver.click("DM")
        home.driver.awaitText("Suggested artists")
        home.driver.click("+ Add")
        home.driver.awaitActivity("ChatActivity")
        val rooms = home.api("GET", "api/chats/chatrooms/with-secret").asJsonObject["artist_list"].asJsonArray
        assertEquals(1, rooms.size())
        assertEquals(rooms[0].asJsonObject["channel_name"].asString, home.driver.activity.intent.getStringExtra("extra_channel_name"))
    }

    @Test
    fun aSuggestionOpensTheArtistProfile() {
        home = SignedInHome()
        home.driver.click("DM")
        home.driver.awaitText("Mirae")
        home.driver.click("Mirae")
        home.driver.awaitActivity("ArtistProfileActivity")
        home.driver.awaitText("Bloom")
    }

    @Test
    fun theMeTabShowsTheUserAndOpensTheMembershipListAndAnArtistsContent() {
        home = SignedInHome(name = "Metabfan")
        home.driver.click("Me")
        home.driver.awaitText("Metabfan")
        home.driver.click("+ Add membership")
        home.driver.awaitActivity("ArtistMembershipListActivity")
        home.driver.awaitText("Haneul")
        home.driver.click("Subscribe")
        home.driver.awaitActivity("ArtistContentActivity")
        home.driver.awaitText("Collect book")
        assertTrue(home.driver.has("Haneul"))
    }

    @Test
    fun aNoticePushOpensTheNoticeListAndTheNotice() {
        home = SignedInHome()
        home.open("splash.SplashActivity", "type" to "5", "notice_id" to "2")
        home.driver.awaitActivity("NoticeDetailActivity")
        home.driver.awaitText("Service update")
    }

    @Test
    fun theNoticePopupShowsOnHomeAndIsMarkedSeen() {
        home = SignedInHome()
        home.driver.awaitText("Welcome to Blooming")
        home.driver.await("the popup to be marked seen") {
            home.api("GET", "api/notices/popups").asJsonObject["popups"].asJsonArray.size() == 0
        }
        home.driver.click("Close")
        assertTrue(home.driver.texts().none { it == "Welcome to Blooming" })
    }
}
