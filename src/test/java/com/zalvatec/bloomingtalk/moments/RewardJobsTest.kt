/*
 * Claims an event reward on the backend and tests three consumers of it. RewardDetailViewModel
 * loads an audio reward and toggles playback. RewardDetailActivity draws a photo reward under
 * native graphics. ShippingInfoInputViewModel refuses to submit until the customs code is filled,
 * then clears the pending shipping entry. Each test gets its own MomentsStart, stopped afterwards.
 */
package com.zalvatec.bloomingtalk.moments

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.form.event.FormEvent
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.reward.intent.RewardDetailIntent
import com.zalvatec.bloomingtalk.reward.state.RewardDetailState
import com.zalvatec.bloomingtalk.reward.view.RewardDetailActivity
import com.zalvatec.bloomingtalk.reward.viewmodel.RewardDetailViewModel
import com.zalvatec.bloomingtalk.shipping.viewmodel.ShippingInfoInputViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** A claimed reward's detail (the photo shown, the audio player state) and the shipping form, refused with a field missing. */
@RunWith(RobolectricTestRunner::class)
class RewardJobsTest {
    private val start = MomentsStart()

    @After
    fun stop() = start.stop()

    /**
     * Claims one reward of the given asset type with a fixed code and returns the first reward id
     * from my-rewards; with one claim per test, that is the one just claimed.
     */
    private fun claim(type: String): Long {
        start.api("POST", "api/events/claim-reward", """{"code":"SPRING-0001","asset_type":"$type"}""")
        return start.api("GET", "api/events/my-rewards")["rewards"].asJsonArray[0].asJsonObject["reward_id"].asLong
    }

    @Test
    fun theRewardDetailLoadsTheClaimedAudioReward() {
        val rewardId = claim("audio")
        val viewModel = start.get<RewardDetailViewModel>()
        viewModel.handleIntent(RewardDetailIntent.LoadReward(rewardId))
        start.await("the reward") { viewModel.detailState.value is RewardDetailState.Success }
        // The state must be Success before its reward fields can be read; the audio URL comes from
        // the backend's seeded reward.
        assertEquals("https://cdn.example/rewards/1102.m4a", (viewModel.detailState.value as RewardDetailState.Success).reward.assetUrl)
        // The check right after shows that TogglePlayPause sets isPlaying without any wait.
        viewModel.handleIntent(RewardDetailIntent.TogglePlayPause)
        assertTrue((viewModel.detailState.value as RewardDetailState.Success).isPlaying)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePhotoRewardsDetailShowsThePhoto() {
        val rewardId = claim("image")
        val activity = Robolectric.buildActivity(RewardDetailActivity::class.java,
            RewardDetailActivity.createIntent(RuntimeEnvironment.getApplication(), rewardId.toInt())).setup().get()
        val image = activity.findViewById<ImageView>(R.id.rewardImage)!!
        // The seeded photo is the stand-in's placeholder, an amber diamond: its centre is amber once loaded.
        fun centre() = ((image.drawable as? BitmapDrawable)?.bitmap?.copy(Bitmap.Config.ARGB_8888, false))?.let { it.getPixel(it.width / 2, it.height / 2) }
        // Polls until the centre pixel equals the opaque ARGB value 0xFFF59E0B; centre() yields
        // null while the image has no BitmapDrawable, so the loop keeps waiting.
        start.await("the photo on the detail") { centre() == 0xFFF59E0B.toInt() }
    }

    @Test
    fun theShippingFormIsNotSentWithAFieldMissingAndIsSentWhenComplete() {
        claim("image")
        val viewModel = start.get<ShippingInfoInputViewModel>()
        // Index 0 in the events below selects the first entry of the country and dial code lists.
        viewModel.onIntent(FormEvent.Initialize(1001, "en", "Country", "KR"))
        // Every field except the customs code is filled, which is why submit stays disabled.
        listOf(FormEvent.UpdateLastName("Kim"), FormEvent.UpdateFirstName("Mina"), FormEvent.UpdateCountryRegionIndex(0),
            FormEvent.UpdateAddress("1 Bloom-ro"), FormEvent.UpdateDetailAddress("Apt 2"), FormEvent.UpdateCity("Seoul"),
            FormEvent.UpdateDistrict("Mapo"), FormEvent.UpdatePostalCode("04000"), FormEvent.UpdateDialCodeIndex(0),
            FormEvent.UpdatePhoneNumber("010-1234-5678"), FormEvent.UpdateEmail("mina@fan.example")).forEach(viewModel::onIntent)
        assertFalse(viewModel.state.value.isSubmitEnabled)
        // Submit is sent anyway while disabled; once isSubmitting clears, the pending list must
        // still hold 1 entry, so nothing reached the backend.
        viewModel.onIntent(FormEvent.Submit)
        start.await("idle") { !viewModel.state.value.isSubmitting }
        fun pending() = start.api("GET", "api/events/pending-shipping-info")["pending_events"].asJsonArray.size()
        assertEquals(1, pending())

        // Adding the customs code is the only change, and it enables submit.
        viewModel.onIntent(FormEvent.UpdateCustomsCode("P123456789"))
        assertTrue(viewModel.state.value.isSubmitEnabled)
        viewModel.onIntent(FormEvent.Submit)
        // The claim's pending shipping entry disappears once the completed form reaches the
        // backend.
        start.await("the shipping info on the stand-in") { pending() == 0 }
    }
}
