package com.zalvatec.bloomingtalk.homejobs

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Jobs 15-18 and 20-23 from the home screen of a signed-in start, against the backend stand-in:
 * the DM list (suggestions, adding an artist), the artist profile, the Me tab, the membership list,
 * the artist content screen, notice routing and the notice popup.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeTabsJobsTest {
    private lateinit var home: SignedInHome

    @After
    fun stop() { if (::home.isInitialized) home.stop() }

    @Test
    fun addingASuggestedArtistFromTheDmListCreatesTheChatRoomAndOpensIt() {
        home = SignedInHome()
        home.openTab("Dm")
        home.driver.awaitText("Suggested artists")
        home.tap("+ Add")
        val chat = home.awaitStart("ChatActivity")
        val rooms = home.api("GET", "api/chats/chatrooms/with-secret").asJsonObject["artist_list"].asJsonArray
        assertEquals(1, rooms.size())
        assertEquals(rooms[0].asJsonObject["channel_name"].asString, chat.getStringExtra("extra_channel_name"))
    }

    @Test
    fun aSuggestionOpensTheArtistProfile() {
        home = SignedInHome()
        home.openTab("Dm")
        home.driver.awaitText("Mirae")
        home.tap("Mirae")
        home.driver.awaitActivity("ArtistProfileActivity")
        home.driver.awaitText("Bloom")
    }

    @Test
    fun theMeTabShowsTheUserAndOpensTheMembershipListAndAnArtistsContent() {
        home = SignedInHome(name = "Metabfan")
        home.openTab("Me")
        home.driver.awaitText("Metabfan")
        home.tap("+ Add membership")
        home.driver.awaitActivity("ArtistMembershipListActivity")
        home.driver.awaitText("Haneul")
        home.tap("Subscribe")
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
        home.tap("Close")
        assertTrue(home.driver.texts().none { it == "Welcome to Blooming" })
    }
}
