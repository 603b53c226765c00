/*
 * Each test builds one repository over HttpFixture's Retrofit and checks two things: the request
 * it sends and one field of the parsed reply. check also replays each call against a 409 reply and
 * a stopped server. JUnit creates a new instance for every test method, so the http field gives
 * each test its own server, which check leaves shut down.
 */
package ai.lordevia.blooming.data.repository

import android.app.Application
import app.model.ItemCategory
import app.model.MediaType2
import app.model.SortOption
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import prefs.PreferenceStore

/** One job of each smaller repository, against a local HTTP server (see HttpFixture). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoriesHttpTest {
    private val http = HttpFixture()

    @Test
    fun phoneSignInSendsTheSmsCode() {
        val (result, request) = http.check("""{"account_exists":true}""") {
            AuthRepositoryImpl(http.api()).checkRewardStatus("+8210", true, false, "bloom")
        }
        assertEquals(true, result!!.accountExists)
        // The two booleans are passed as true, false and arrive as is_sign_in true and is_artist
        // false. The body match therefore also pins which argument feeds which field.
        request.assertSent("POST", "/v1/api/auth/sms/send", """{"phone_number":"+8210","is_artist":false,"is_sign_in":true,"tenant_name":"bloom"}""")
    }

    @Test
    fun rewardQrCodeIsClaimed() {
        val (reward, request) = http.check("""{"reward_id":4,"asset_type":"image","title":"Card"}""") {
            RewardRepositoryImpl(http.api()).submitShippingInfo("Q1", MediaType2.IMAGE)
        }
        assertEquals("Card", reward!!.title)
        // MediaType2.IMAGE goes out as the lowercase asset_type image.
        request.assertSent("POST", "/v1/api/events/claim-reward", """{"code":"Q1","asset_type":"image"}""")
    }

    @Test
    fun noticeDetailIsRead() {
        val (notice, request) = http.check("""{"notice_id":3,"title":"Hi","body_content":"text"}""") {
            NoticeRepositoryImpl(http.api()).getNoticeDetail(3L)
        }
        assertEquals("Hi", notice!!.title)
        request.assertSent("GET", "/v1/api/notices/3")
    }

    @Test
    fun artistMemoriesArePaged() {
        val (page, request) = http.check("""{"total":1,"memories":[{"id":5,"content":"likes tea"}]}""") {
            ArtistRepositoryImpl(http.api()).getMemories("recent", null, 4L, null, null)
        }
        assertEquals(listOf("likes tea"), page!!.memories.map { it.content })
        // Of the five arguments, the null ones leave their query parameters out, so only sort and
        // last_id=4 appear.
        request.assertSent("GET", "/v1/api/artists/memories?sort=recent&last_id=4")
    }

    @Test
    fun artistDmRoomsAreListed() {
        val (page, request) = http.check("""{"rooms":[]}""") {
            ArtistDmRepositoryImpl(http.api()).fetchRecommendations(SortOption.values().first(), null)
        }
        assertEquals(0, page!!.rooms.size)
        // The expected URL is built from the same SortOption constant's value, so the test holds
        // whichever option comes first. size=100 is not an argument, so the repository adds it.
        request.assertSent("GET", "/v1/api/chats/chatrooms/artist?sort_by=${SortOption.values().first().value}&size=100")
    }

    @Test
    fun fanDmListKeepsRoomsWithAChannel() {
        val (rooms, request) = http.check("""{"artist_list":[{"id":1,"artist_id":2,"name":"Mina","channel_name":"c1"},{"id":3,"artist_id":4,"channel_name":""}]}""") {
            DmListRepositoryImpl(http.api()).getLyrics()
        }
        // The second room's channel_name is empty, and only c1 is returned, so rooms without a
        // channel are dropped from the list.
        assertEquals(listOf("c1"), rooms!!.map { it.channelName })
        request.assertSent("GET", "/v1/api/chats/chatrooms/with-secret")
    }

    @Test
    fun collectedInfoOfACategory() {
        val (group, request) = http.check("""{"category":"device","items":[{"key":"os","collected":true,"count":1}]}""") {
            // ItemCategory.DEVICE is sent as category=device, and the same lowercase string parses
            // back into the enum.
            CollectedInfoRepositoryImpl(http.api()).getCallUsage(ItemCategory.DEVICE)
        }
        assertEquals(ItemCategory.DEVICE, group!!.category)
        request.assertSent("GET", "/v1/api/users/me/collected-info?category=device")
    }

    @Test
    fun eventLogPostsToItsOwnUrl() {
        // The user id 12 stored under USER_ID is what the event body's user_id must carry.
        val pref = PreferenceStore(RuntimeEnvironment.getApplication()).apply { putLong(12L, "USER_ID") }
        // The event endpoint comes from the lambda passed to EventRepositoryImpl, not from
        // Retrofit's base URL. It therefore points at the same server, at a path without the v1
        // prefix.
        val url = http.server.url("/events").toString()
        // raw = true sends the bare empty object without the data envelope, and the success value
        // is discarded.
        val (_, request) = http.check("{}", raw = true) {
            EventRepositoryImpl(http.api(), pref) { url }.logEvent("bloom", "open", null, 2L, null)
        }
        request.assertSent("POST", "/events?tenant_name=bloom")
        // Only the start of the body is compared, because the test does not fix the device_uuid
        // value that follows.
        assertEquals(true, request.body.readUtf8().startsWith("""{"user_id":12,"device_uuid":"""))
    }

    @Test
    fun bulkDmVariationsAreSubmitted() {
        val (ok, request) = http.check("""{"success":true}""") {
            // Each pair becomes one variation, with its first value as text and its second as
            // channel_name.
            FreeBulkDmRepositoryImpl(http.api()).submitNudge("hello", listOf("hi c1" to "c1"))
        }
        assertEquals(true, ok)
        request.assertSent("POST", "/v1/api/free-trial-bulk-dm/submit", """{"original_text":"hello","variations":[{"text":"hi c1","channel_name":"c1"}]}""")
    }

    @Test
    fun countryComesFromGeoIp() {
        // This reply has no data envelope, so it is sent raw; the country code is read from
        // country.iso_code.
        val (country, request) = http.check("""{"country":{"iso_code":"KR"}}""", raw = true) {
            GeoIpRepositoryImpl(http.api()).fetchToken()
        }
        assertEquals("KR", country)
        request.assertSent("GET", "/v1/geoip/v2.1/country/me")
    }

    @Test
    fun versionCheckAsksForAnUpdate() {
        val (check, request) = http.check("""{"active":true,"update_recommended":true,"update_url":"https://store"}""") {
            UtilRepositoryImpl(http.api(), RuntimeEnvironment.getApplication()).getMediaDetails("1.0", "bloom", false)
        }
        assertEquals("https://store", check!!.updateUrl)
        // os=ANDROID is not among the arguments, so the repository supplies it.
        request.assertSent("GET", "/v1/api/utils/version/check?version=1.0&tenant_name=bloom&app=fan&os=ANDROID")
    }

    @Test
    fun purchaseHistoryIsRead() {
        val (ledger, request) = http.check("""{"pay_ledger":[],"scheduled_payments":[]}""") {
            PayLedgerRepositoryImpl(http.api()).get()
        }
        assertEquals(0, ledger!!.payLedger.size)
        // The trailing slash is part of the expected path, so a request sent without it fails the
        // comparison.
        request.assertSent("GET", "/v1/api/payledger/")
    }

    @Test
    fun musicSearchOfAStorefront() {
        val (found, request) = http.check("""{"musics":[{"title":"Song","song_artist":"Mina"}]}""") {
            MusicRepositoryImpl(http.api()).searchMusic("song", "kr")
        }
        assertEquals(listOf("Song"), found!!.map { it.title })
        request.assertSent("GET", "/v1/api/music/search?text=song&storefront=kr")
    }

    @Test
    fun playlistTracksAreRead() {
        val (tracks, request) = http.check("""{"musics":[{"id":1,"title":"Song","spotify_id":"sp1"}]}""") {
            PlayListRepositoryImpl(http.api()).getPlayList(5L)
        }
        // Each track's spotify_id is what ends up in spotifyUri.
        assertEquals(listOf("sp1"), tracks!!.map { it.spotifyUri })
        request.assertSent("GET", "/v1/api/playlists/5")
    }

    @Test
    fun spotifyPlanIsRead() {
        val (profile, request) = http.check("""{"id":"u1","product":"premium"}""", raw = true) {
            // The profile reply is sent raw, and its product value premium is what isPremium must
            // turn into true.
            SpotifyRepositoryImpl(http.api()).getUserProfile()
        }
        assertEquals(true, profile!!.isPremium)
        request.assertSent("GET", "/v1/me")
    }

    @Test
    fun signUpChecksTheInvitationCode() {
        val (status, request) = http.check("""{"exists":true,"available":false}""") {
            OnboardingRepositoryImpl(http.api()).checkInviteCode("CODE1", "bloom")
        }
        // InviteCodeStatus is compared as a whole, so both exists and available must map exactly.
        assertEquals(app.model.InviteCodeStatus(exists = true, available = false), status)
        request.assertSent("GET", "/v1/api/utils/check/invitation-code?code=CODE1&tenant_name=bloom")
    }

    @Test
    fun artistAnswersEveryFanOfAQuestion() {
        val (sent, request) = http.check("""{"success":true}""") {
            FanQaRepositoryImpl(http.api()).submitReplies(8L, "thanks all", listOf(api.FanQaReplyItem(1L, 2L, 3L, "q?", "a!")))
        }
        assertEquals(true, sent)
        // The item id 8 goes into the path, and the shared artist_answer is sent once. Each
        // FanQaReplyItem's five values map in order to user_id, session_id, platform_history_id,
        // original_text and reply.
        request.assertSent("POST", "/v1/api/fan-qa/items/8/submit-batch",
            """{"artist_answer":"thanks all","replies":[{"user_id":1,"session_id":2,"platform_history_id":3,"original_text":"q?","reply":"a!"}]}""")
    }
}
