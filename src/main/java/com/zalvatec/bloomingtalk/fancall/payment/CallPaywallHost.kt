/*
 * Drives the paid flows behind a call paywall, either a membership subscription or a credit
 * top-up, from product loading through a platform picker to the post-payment sheet. Both flows end
 * in the same paying overlay and handlePaymentResult, which hides the overlay and, only on a
 * success status, runs onPaymentSuccess and picks one of three completion screens. The overlay
 * view, its back-press blocker and the congratulations dialog are state shared across calls, and
 * dismissPaywall releases them. A first subscription also fetches a collectbook card through
 * fetchCollectbookImage and, from the dialog, opens the collectbook or finishes the activity.
 */
package com.zalvatec.bloomingtalk.fancall.payment

import android.app.Dialog
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.billing.ArtistStoreProduct
import app.model.ContentItem
import com.zalvatec.bloomingtalk.artistcontent.view.PhotocardImage
import com.zalvatec.bloomingtalk.dialogs.CongratulationsDialogHelper
import com.zalvatec.bloomingtalk.payment.ChargeCreditsBottomSheetFragment
import com.zalvatec.bloomingtalk.payment.ChargeTierData
import com.zalvatec.bloomingtalk.payment.MembershipPaymentHelper
import com.zalvatec.bloomingtalk.payment.MembershipSubscribeBottomSheetFragment
import com.zalvatec.bloomingtalk.payment.MembershipSubscribeData
import com.zalvatec.bloomingtalk.payment.PaymentCompleteBottomSheetFragment
import com.zalvatec.bloomingtalk.payment.PaymentPlatformBottomSheetFragment
import com.zalvatec.bloomingtalk.payment.PaymentResult
import com.zalvatec.bloomingtalk.payment.showDialogSafely
import com.zalvatec.bloomingtalk.util.BillingManager
import com.zalvatec.bloomingtalk.util.ChargeProducts
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import prefs.PreferenceStore

/**
 * Runs the membership subscribe and credit charge payment flows.
 */
class CallPaywallHost(
    private val activity: AppCompatActivity,
    private val billingManager: BillingManager,
    private val paymentHelper: MembershipPaymentHelper,
    private val pref: PreferenceStore,
    private val funnel: String,
    private val fetchCollectbookImage: (artistId: Long, onResult: (ContentItem?) -> Unit) -> Unit,
    private val onPaymentSuccess: () -> Unit = {},
    private val openCollectbook: ((Long) -> Unit)? = null,
) {

    // The subscribe flow reads productName, and only the charge flow reads membershipId. Both
    // flows use the artist fields for the sheets and for the payment call.
    data class Target(
        val artistId: Long,
        val artistName: String,
        val artistImageUrl: String,
        val productName: String,
        val membershipId: Long,
    )

    // Non-null exactly while the paying overlay is attached. showPayingOverlay uses it to avoid
    // adding a second overlay.
    private var payingView: ComposeView? = null
    // Registered disabled. While enabled it consumes back presses and does nothing, so back cannot
    // leave the screen during a payment.
    private val payingBackCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {}
    }
    // Kept so that a repeated first-subscribe result or dismissPaywall can close the dialog
    // already on screen.
    private var congratulationsDialog: Dialog? = null

    // The subscribe sheet is built only after the product for productName is resolved. Its
    // continue button leads to the subscription platform picker.
    fun startMembershipSubscribe(target: Target) = resolveProduct(target.productName) { showSubscribeSheet(target, it) }

    // With the Play Store the store's price for productName, once it comes back; without it, the
    // fixed product that Alipay and WeChat charge (¥36 a month).
    fun resolveProduct(productName: String, onProduct: (ArtistStoreProduct) -> Unit) {
        if (!canPay()) return onProduct(ChargeProducts.buildProduct(productName))
        billingManager.querySubscriptionPrices(
            productId = productName, onError = {},
            onBasicPrice = { _, amount, currency, formatted -> onProduct(ArtistStoreProduct(productName, 0, amount, currency, formatted)) },
        )
    }

    private fun showSubscribeSheet(target: Target, product: ArtistStoreProduct) {
        val subscribeSheet = MembershipSubscribeBottomSheetFragment(
            MembershipSubscribeData(
                artistName = target.artistName,
                artistImageUrl = target.artistImageUrl,
                priceString = product.formattedPrice,
                messageCount = product.messageCount.toString(),
                isEmpty = false,
                isError = false,
                isEnableSubscribe = true,
            ),
            onClickSubscribe = { showMembershipPlatformPicker(target, product) },
        )
        activity.runOnUiThread { subscribeSheet.showDialogSafely(activity, "MembershipSubscribeSheet") }
    }

    // Each loaded product becomes a ChargeTier, and a null isBest counts as false. When a tier is
    // chosen, its productId is matched back to the full product.
    fun startCreditCharge(target: Target) {
        paymentHelper.loadProducts { products ->
            val tiers = products.map {
                ChargeTierData(
                    id = it.id,
                    messageCount = it.messageCount,
                    formattedPrice = it.formattedPrice,
                    sailDate = it.sailDate,
                    sailPercent = it.sailPercent,
                    isBest = it.isBest ?: false,
                )
            }
            val sheet = ChargeCreditsBottomSheetFragment(
                tiers = tiers,
                artistImageUrl = target.artistImageUrl,
                onClickCharge = { productId ->
                    val product = products.firstOrNull { it.id == productId }
                    if (product != null) {
                        // An id that matches no loaded product is ignored, and no picker opens.
                        showChargePlatformPicker(target, product)
                    }
                },
            )
            sheet.showDialogSafely(activity, "ChargeCreditsSheet")
        }
    }

    // The product's price and currency are passed to the picker. The amount charged is the monthly
    // price multiplied by the months the user picks, so a price of 10 with 3 months sends 30.
    private fun showMembershipPlatformPicker(target: Target, product: ArtistStoreProduct) {
        val picker = PaymentPlatformBottomSheetFragment(
            isPlayStoreActive = canPay(),
            price = product.price,
            currency = product.priceCurrencyCode,
            isSubscribe = true,
            onClickPay = { platform, months ->
                showPayingOverlay()
                paymentHelper.subscribe(
                    activity = activity,
                    productName = target.productName,
                    funnel = funnel,
                    platform = platform,
                    price = product.price * months,
                    currencyCode = product.priceCurrencyCode,
                    artistId = target.artistId,
                    artistName = target.artistName,
                    artistImageUrl = target.artistImageUrl,
                    remainingMonths = months,
                ) { result ->
                    handlePaymentResult(result)
                }
            },
        )
        // Unlike the first sheets, this one is shown with a plain show call rather than
        // showDialogSafely.
        picker.show(activity.supportFragmentManager, "PaymentPlatformSheet")
    }

    // The months argument from the picker is ignored, because a credit charge is a one-off
    // purchase of the chosen product for the target's membershipId.
    private fun showChargePlatformPicker(target: Target, product: ArtistStoreProduct) {
        val picker = PaymentPlatformBottomSheetFragment(
            isPlayStoreActive = canPay(),
            price = product.price,
            currency = product.priceCurrencyCode,
            isSubscribe = false,
            onClickPay = { platform, _ ->
                showPayingOverlay()
                paymentHelper.startCharge(
                    activity = activity,
                    productId = product.id,
                    membershipId = target.membershipId,
                    funnel = funnel,
                    platform = platform,
                    artistId = target.artistId,
                    artistName = target.artistName,
                    artistImageUrl = target.artistImageUrl,
                ) { result ->
                    handlePaymentResult(result)
                }
            },
        )
        picker.show(activity.supportFragmentManager, "PaymentPlatformSheet")
    }

    // The result callback may arrive off the main thread, so every view change here is posted with
    // runOnUiThread.
    private fun handlePaymentResult(result: PaymentResult) {
        // The overlay is hidden for every outcome, failures included, which re-enables back
        // navigation.
        activity.runOnUiThread { hidePayingOverlay() }
        // Only the exact status "success" goes on to the success UI. Any other value just ends
        // with the overlay removed.
        if (result.status != "success") return
        activity.runOnUiThread {
            // Skips the success UI if the activity is finishing or destroyed, or its fragment
            // manager is gone, since a sheet or dialog cannot be shown there.
            if (activity.isFinishing || activity.isDestroyed || activity.supportFragmentManager.isDestroyed) return@runOnUiThread
            onPaymentSuccess()
            showPaymentSuccess(result)
        }
    }

    private fun showPaymentSuccess(result: PaymentResult) {
        // Branch order matters here: a first subscription is tested before a renewal, and any
        // non-subscription result counts as a credit charge.
        when {
            result.isSubscribe && result.isFirstSubscribe -> {
                // The card is loaded asynchronously, so the dialog is posted to the UI thread once
                // it returns. A null card still shows the dialog, just without an image.
                fetchCollectbookImage(result.artistId) { card ->
                    activity.runOnUiThread {
                        showFirstSubscribeCongratulations(result, card)
                    }
                }
            }
            // A repeat subscription reuses the artist image with the subscribe texts, filling the
            // artist name into both.
            result.isSubscribe -> showPaymentCompleteSheet(
                imageUrl = result.artistImageUrl,
                title = getLocalizedText("subscribe", "subscribe_2_title", mapOf("artist_name" to result.artistName)),
                text = getLocalizedText("subscribe", "subscribe_2_text", mapOf("artist_name" to result.artistName)),
            )
            else -> showPaymentCompleteSheet(
                imageUrl = result.artistImageUrl,
                title = getLocalizedText("charge", "charge_2_title"),
                text = getLocalizedText("charge", "charge_2_text", mapOf("artist_name" to result.artistName)),
            )
        }
    }

    // The CTA text comes from the subscribe group for both subscription and charge sheets.
    private fun showPaymentCompleteSheet(imageUrl: String, title: String, text: String) {
        PaymentCompleteBottomSheetFragment(
            artistImageUrl = imageUrl,
            headerText = title,
            descriptionText = text,
            ctaText = getLocalizedText("subscribe", "subscribe_2_cta"),
        ).show(activity.supportFragmentManager, "PaymentCompleteSheet")
    }

    private fun showFirstSubscribeCongratulations(result: PaymentResult, card: ContentItem?) {
        // Any earlier congratulations dialog is closed first, so two never stack.
        congratulationsDialog?.dismiss()
        congratulationsDialog = CongratulationsDialogHelper.show(
            context = activity,
            headerText = getLocalizedText("photocard", "photocard_1_dialog_1", mapOf("artist_name" to result.artistName)),
            descriptionText = getLocalizedText("photocard", "photocard_1_dialog_2", mapOf("n" to "100")),
            onClickCta = {
                congratulationsDialog?.dismiss()
                openCollectbookOrFinish(result.artistId)
            },
            highlightedContent = {
                card?.let {
                    // Drawn only when a card was fetched, scaled to fit a 220 dp tall area with 12
                    // dp rounded corners.
                    PhotocardImage(
                        card = it,
                        contentScale = ContentScale.Fit,
                        modifier = Modifier
                            .height(220.dp)
                            .clip(RoundedCornerShape(12.dp)),
                    )
                }
            },
        )
    }

    // The callback is copied to a local val so the null check and the call both use the same
    // value.
    private fun openCollectbookOrFinish(artistId: Long) {
        val callback = openCollectbook
        if (callback != null) {
            callback(artistId)
        } else {
            // With no callback, the artist id and the pending-collectbook key go to the preference
            // store before the activity finishes.
            pref.putLong(artistId, PENDING_COLLECTBOOK_ARTIST_ID)
            activity.finish()
        }
    }

    private fun showPayingOverlay() {
        // Repeated calls are ignored while an overlay is already shown.
        if (payingView != null) return
        // The callback is tied to the activity's lifecycle and enabled afterwards, so back presses
        // are swallowed from this point on.
        activity.onBackPressedDispatcher.addCallback(activity, payingBackCallback)
        payingBackCallback.isEnabled = true
        payingView = ComposeView(activity).apply {
            setContent { CallPaywallComposables.paywallLambda() }
        }
        // The overlay is added over the existing content at full width and height.
        activity.addContentView(
            payingView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
    }

    // Safe to call when no overlay is shown: it disables the back blocker, detaches the view only
    // if it has a parent, and clears the reference.
    private fun hidePayingOverlay() {
        payingBackCallback.isEnabled = false
        payingView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        payingView = null
    }

    // A missing localization returns an empty string, so sheets show blank text instead of
    // failing.
    private fun getLocalizedText(group: String, key: String, arguments: Map<String, String>? = null): String {
        return LocalizedStrings.localize(activity, group, key, arguments) ?: ""
    }

    private fun canPay(): Boolean = LocalizedStrings.isPlayStoreEnabled(activity)

    // Intended for screen teardown. It closes the congratulations dialog and removes the paying
    // overlay, and can be called repeatedly.
    fun dismissPaywall() {
        congratulationsDialog?.dismiss()
        congratulationsDialog = null
        hidePayingOverlay()
    }

    companion object {
        private const val PENDING_COLLECTBOOK_ARTIST_ID = "PENDING_COLLECTBOOK_ARTIST_ID"
    }
}
