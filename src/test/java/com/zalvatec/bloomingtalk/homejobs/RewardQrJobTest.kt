/*
 * Launches HomeActivity with a reward QR link as its data and taps the reward dialog's "Get it"
 * button. It then picks the second row in AssetTypeSelectActivity's list, confirms, and hands that
 * screen's result back to the home activity by hand. The test passes once the backend lists
 * exactly one claimed reward, of asset type audio. SignedInHome supplies the signed-in app and
 * backend, and the @After method shuts them down only if a test created one.
 */
package com.zalvatec.bloomingtalk.homejobs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.home.view.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A reward QR link opens on the home screen; the reward type is chosen from the list and claimed on the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RewardQrJobTest {
    private lateinit var home: SignedInHome

    @After
    fun stop() { if (::home.isInitialized) home.stop() }

    @Test
    fun aRewardQrCodeIsClaimedWithTheTypeChosenFromTheList() {
        home = SignedInHome()
        home.driver.launch(Intent(home.app, HomeActivity::class.java).setData(Uri.parse("https://qrcode.example/event-benefit?code=SPRING-0001")))
        // Kept before the click because driver.activity moves on to the selection screen, while
        // the result must later go to this home activity.
        val homeActivity = home.driver.activity
        // The reward dialog's button
        home.driver.click("Get it")
        home.driver.awaitActivity("AssetTypeSelectActivity")
        val select = home.driver.activity
        val list = select.findViewById<RecyclerView>(R.id.rvAssetTypes)!!
        // The RecyclerView binds its rows later, so this waits until both exist; getChildAt(1)
        // then always means the second reward type.
        home.driver.await("the reward types as rows") { list.childCount == 2 }
        list.getChildAt(1).performClick()
        select.findViewById<View>(R.id.btnConfirm)!!.performClick()
        // Robolectric does not pass results between activities on its own. So the code and intent
        // recorded on the selection screen's shadow are delivered to the home activity here,
        // matched by the intent that started that screen.
        val result = shadowOf(select)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        shadowOf(homeActivity).receiveResult(select.intent, result.resultCode, result.resultIntent)
        home.driver.await("the claimed reward on the stand-in") {
            home.api("GET", "api/events/my-rewards").asJsonObject["rewards"].asJsonArray.size() == 1
        }
        val reward = home.api("GET", "api/events/my-rewards").asJsonObject["rewards"].asJsonArray[0].asJsonObject
        // Lowercased so the check holds whatever casing the backend stores the type in.
        assertEquals("audio", reward["asset_type"].asString.lowercase())
    }
}
