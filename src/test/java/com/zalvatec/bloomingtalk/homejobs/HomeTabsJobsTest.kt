package com.zalvatec.bloomingtalk.homejobs

import android.content.Intent
import app.model.Alarm2
import app.search.action.SearchAction
import com.zalvatec.bloomingtalk.chat.ChatHost
import com.zalvatec.bloomingtalk.home.view.HomeActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zalvatec.bloomingtalk.util.AlarmScheduler
import com.zalvatec.bloomingtalk.wxapi.PayResultCallbackHolder
import java.time.ZonedDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * From the home screen of a signed-in start, against the backend stand-in:
 * the DM list (suggestions, adding an artist), the artist profile, the Me tab, the membership list,
 * the artist content screen (its tabs and a subscription that stays unpaid), the notice popup and the exact-alarm prompt.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeTabsJobsTest {
    private lateinit var home: SignedInHome

    @After
    fun stop() { if (::home.isInitialized) home.stop() }

    /** The DM tab with the stand-in's suggestion [name] shown as a row on screen. */
    private fun suggestion(name: String) = home.run {
        openTab("Dm")
        driver.awaitText(name)
        dmList().state.value.suggestions.first { it.name == name }
    }

    @Test
    fun addingASuggestedArtistFromTheDmListCreatesTheChatRoomAndOpensIt() {
        home = SignedInHome()
        val haneul = suggestion("Haneul")
        home.dmList().handleIntent(SearchAction.ClickAddFriend(haneul))
        val chat = home.awaitStart("ChatActivity")
        val rooms = home.api("GET", "api/chats/chatrooms/with-secret").asJsonObject["artist_list"].asJsonArray
        assertEquals(1, rooms.size())
        assertEquals(rooms[0].asJsonObject["channel_name"].asString, chat.getStringExtra("extra_channel_name"))
    }

    @Test
    fun aSuggestionOpensTheArtistProfile() {
        home = SignedInHome()
        val mirae = suggestion("Mirae")
        home.dmList().handleIntent(SearchAction.ClickSuggestion(mirae))
        home.driver.awaitActivity("ArtistProfileActivity")
        home.driver.awaitText("Mirae")
    }

    @Test
    fun theMeTabShowsTheUserAndOpensTheMembershipListAndAnArtistsContent() {
        home = SignedInHome(name = "Metabfan")
        home.post("api/chats/chatrooms", "artist_id" to 1)
        home.openTab("Me")
        home.driver.awaitText("Metabfan")
        openHaneulsContent()
        assertTrue(home.driver.has("Haneul"))
        // The collect book counts the artist's items (none collected unsubscribed); a fan with a chat room has a heart,
        // which loads beside the collect book.
        home.driver.awaitText("0/2 collected")
        home.driver.await("the heart") { home.driver.has("Heart") }
        // Without the Play Store the membership goes through Alipay's SDK, which pays nothing here.
        home.tap("Membership")
        home.driver.awaitText("Buy")
        // The tab prices the membership as the subscribe sheet does: the fixed product without the Play Store.
        home.driver.await("the fixed price") { home.driver.has("¥36") }
        home.driver.checkAll()
        home.tap("Buy")
        home.driver.await("the subscribe sheet's price") { home.driver.texts().count { it == "¥36" } == 2 }
        home.tap("Buy")
        home.tap("Pay ¥36")
        home.driver.await("Alipay's answer") { ShadowLog.getLogsForTag("Payment").any { it.msg.startsWith("payment_") } }
        // The order carries the artist's product id, the stand-in's product, at the fixed product's price.
        assertTrue(ShadowLog.getLogsForTag("Payment").any { it.msg.startsWith("start_payment alipay subscription haneul_monthly 36.0 CNY") })
        assertEquals(0, home.api("GET", "api/memberships").asJsonObject["memberships"].asJsonArray.size())
        // A 3-month WeChat subscription's record, kept until WeChat answers, carries its months.
        home.tap("Buy")
        home.driver.await("the subscribe sheet") { home.driver.texts().count { it == "¥36" } == 2 }
        home.tap("Buy")
        home.tap("WeChat Pay")
        home.tap("3 months")
        home.tap("Pay ¥108")
        home.driver.await("the 3-month record") { home.prefs().getString("PENDING_WECHAT_PAYMENT_INFO", null).orEmpty().contains("\"months\":3") }
    }

    /** Me → "+ Add membership" → Haneul's row opens her artist content screen. */
    private fun openHaneulsContent() {
        home.tap("+ Add membership")
        home.driver.awaitActivity("ArtistMembershipListActivity")
        // Haneul's row, by its plan line once the list shows it (Me's card behind shows one too, the last match until then).
        home.driver.await("Haneul's row") { "haneul_monthly" in home.driver.texts().dropWhile { it != "Search artists" } }
        home.tap("haneul_monthly")
        home.driver.awaitActivity("ArtistContentActivity")
        home.driver.awaitText("Collect book")
    }

    @Test
    fun aMemberBuysMoreMessagesFromTheFixedTiersThroughWechatCreditedOnlyOncePaid() {
        home = SignedInHome(name = "Chargefan")
        home.backend.recordStorePurchase("tx-charge", "haneul_monthly")
        val membership = home.post("api/memberships/subscribe", "product_id" to "haneul_monthly", "transaction_id" to "tx-charge")
        home.openTab("Me")
        openHaneulsContent()
        home.tap("Membership")
        home.tap("Buy more messages")
        // Without the Play Store the tiers are the fixed CNY catalogue.
        home.tap("¥18")
        home.tap("Buy more")
        home.tap("WeChat Pay")
        val started = System.currentTimeMillis()
        home.tap("Pay ¥18")
        home.driver.await("the WeChat order") { home.backend.orders().isNotEmpty() }
        // The order is for the tier's fixed price, numbered with the purchase's own out-trade-no (its start time).
        val order = home.backend.orders().single()
        assertEquals("18.0", order["amount"].asString)
        assertTrue(order.toString(), order["out_trade_no"].asString.toLongOrNull() in started..System.currentTimeMillis())
        // The signed order becomes WeChat's pay request; the payment waits for WeChat's answer.
        home.driver.await("the pending WeChat payment") {
            !home.prefs().getString("PENDING_WECHAT_PAYMENT_INFO", null).isNullOrEmpty()
        }
        val id = membership.asJsonObject["membership_id"].asLong
        assertEquals(300, home.api("GET", "api/memberships/$id").asJsonObject["remain_num_chat"].asInt)
        // WeChat answers OK (what WXPayEntryActivity hands on) while the stand-in can't be reached: the paid order's record is kept.
        home.backend.stop()
        PayResultCallbackHolder.takeCallback()!!.invoke(PayResp().apply { errCode = 0 })
        home.driver.await("the failed confirm") { ShadowLog.getLogsForTag("Payment").any { it.msg.startsWith("api_failure wechat charge") } }
        home.backend.start()
        // Paid (marked by the test), it is confirmed at the next Home start: the tier's 100 messages go to this membership, once.
        home.backend.recordStorePurchase(order["out_trade_no"].asString, "conversations.blooming.100")
        home.driver.launchLauncher()
        home.driver.await("the credited charge") { home.api("GET", "api/memberships/$id").asJsonObject["remain_num_chat"].asInt == 400 }
        home.driver.await("the settled record") { home.prefs().getString("PENDING_WECHAT_PARKED_INFO", null) == "" }
    }

    @Test
    fun homeAsksForExactAlarmsOnlyOnceAReminderIsScheduled() {
        home = SignedInHome()
        assertFalse("Allow alarms and reminders" in home.driver.texts())
        // A chat schedules its reminders through the app's scheduler; home asks when it comes to the front again.
        GlobalContext.get().get<AlarmScheduler>().scheduleAlarm(1, "ch", Alarm2(1, ZonedDateTime.now().plusDays(1), "wake", null, "Asia/Seoul", null, "", null))
        home.driver.launch(Intent(home.app, HomeActivity::class.java))
        home.driver.awaitText("Allow alarms and reminders")
    }

    @Test
    fun aNoticeMessageShowsItsPopupOnHomeAndMarksItSeen() {
        home = SignedInHome()
        // What the chat manager calls on home when a notice message (type 5) arrives.
        (home.driver.activity as ChatHost).onDestroyed()
        home.driver.awaitText("Welcome to Blooming")
        home.driver.await("the popup to be marked seen") {
            home.api("GET", "api/notices/popups").asJsonObject["popups"].asJsonArray.size() == 0
        }
        home.tap("Close")
        assertTrue(home.driver.texts().none { it == "Welcome to Blooming" })
    }
}
