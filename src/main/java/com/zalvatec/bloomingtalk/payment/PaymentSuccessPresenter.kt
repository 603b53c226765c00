/*
 * Turns a successful payment result into a follow-up screen for the user. A first subscription
 * fetches the artist's collectbook content and then opens a congratulations dialog. Any other
 * subscription, or a charge, opens a payment-complete bottom sheet with localized text. The
 * presenter keeps at most one congratulations dialog in a field that is cleared on dismiss, and it
 * checks that the activity can still show UI before it shows anything.
 */
package com.zalvatec.bloomingtalk.payment

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import app.model.ContentItem
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.artistcontent.view.PhotocardImage
import com.zalvatec.bloomingtalk.dialogs.CongratulationsDialogHelper
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.launch

class PaymentSuccessPresenter(
    private val activity: AppCompatActivity,
    private val getArtistContentByIdUseCase: GetArtistContentByIdUseCase,
    private val onClickCollectbook: (Long) -> Unit
) {
    /**
     * The dialog now on screen, or null; showFirstSubscribeCongratulations replaces it and
     * dismissCongratulationsDialog clears it.
     */
    private var congratulationsDialog: Dialog? = null

    /**
     * Does nothing when no dialog is open, and clearing the field means a later show starts
     * without an old reference.
     */
    fun dismissCongratulationsDialog() {
        congratulationsDialog?.dismiss()
        congratulationsDialog = null
    }

    fun handlePaymentResult(result: PaymentResult) {
        // Only a status of exactly "success" goes on; any other value, including a different
        // letter case, shows nothing.
        if (result.status != "success") return
        if (activity.isFinishing || activity.isDestroyed) return
        if (activity.supportFragmentManager.isDestroyed) return

        // A first subscription takes its own path, and the early return keeps it from also showing
        // the payment-complete sheet.
        if (result.isSubscribe && result.isFirstSubscribe) {
            fetchCollectBookImage(result.artistId) { card ->
                showFirstSubscribeCongratulations(result, card)
            }
            return
        }

        if (result.isSubscribe) {
            showPaymentCompleteSheet(
                imageUrl = result.artistImageUrl,
                title = getLocalizedString(
                    "subscribe",
                    "subscribe_2_title",
                    mapOf("artist_name" to result.artistName)
                ),
                text = getLocalizedString(
                    "subscribe",
                    "subscribe_2_text",
                    mapOf("artist_name" to result.artistName)
                )
            )
        } else {
            // A charge uses a title without the artist name, but its body text still fills in the
            // artist name.
            showPaymentCompleteSheet(
                imageUrl = result.artistImageUrl,
                title = getLocalizedString("charge", "charge_2_title"),
                text = getLocalizedString(
                    "charge",
                    "charge_2_text",
                    mapOf("artist_name" to result.artistName)
                )
            )
        }
    }

    private fun fetchCollectBookImage(
        artistId: Long,
        onResult: (ContentItem?) -> Unit
    ) {
        // lifecycleScope ties the request to the activity, so the request is cancelled once the
        // activity is destroyed.
        activity.lifecycleScope.launch {
            getArtistContentByIdUseCase
                .getArtistContentById(artistId, "collectbook")
                .collect { response ->
                    when (response) {
                        is ApiResponse.SuccessResponse -> {
                            // A success with no data or no contents passes null, so the dialog
                            // still opens, just without a card; ErrorResponse does the same, and
                            // EmptyResponse calls nothing, so no dialog appears for it.
                            onResult(response.data?.contents?.firstOrNull())
                        }
                        is ApiResponse.ErrorResponse -> onResult(null)
                        is ApiResponse.EmptyResponse -> Unit
                    }
                }
        }
    }

    private fun showFirstSubscribeCongratulations(
        result: PaymentResult,
        card: ContentItem?
    ) {
        // Checks the activity again because the content request finishes later, after the check in
        // handlePaymentResult.
        if (activity.isFinishing || activity.isDestroyed) return

        // Each response the flow emits can reach this point, so the previous dialog is closed
        // before a new one takes its place.
        congratulationsDialog?.dismiss()
        congratulationsDialog = CongratulationsDialogHelper.show(
            context = activity,
            headerText = getLocalizedString(
                "photocard",
                "photocard_1_dialog_1",
                mapOf("artist_name" to result.artistName)
            ),
            descriptionText = getLocalizedString(
                "photocard",
                "photocard_1_dialog_2",
                mapOf("n" to "100")
            ),
            onClickCta = {
                dismissCongratulationsDialog()
                onClickCollectbook(result.artistId)
            },
            highlightedContent = {
                card?.let {
                    // Drawn only when a card was found; with null, the highlight area emits
                    // nothing.
                    PhotocardImage(
                        it,
                        ContentScale.Fit,
                        Modifier
                            .height(220.dp)
                            .clip(RoundedCornerShape(12.dp))
                    )
                }
            }
        )
    }

    private fun showPaymentCompleteSheet(
        imageUrl: String,
        title: String,
        text: String
    ) {
        if (activity.supportFragmentManager.isDestroyed) return
        // Both the subscribe sheet and the charge sheet take their button text from the subscribe
        // section.
        PaymentCompleteBottomSheetFragment(
            artistImageUrl = imageUrl,
            headerText = title,
            descriptionText = text,
            ctaText = getLocalizedString("subscribe", "subscribe_2_cta")
        ).show(activity.supportFragmentManager, "PaymentCompleteSheet")
    }

    private fun getLocalizedString(
        section: String,
        key: String,
        args: Map<String, String>? = null
    ): String {
        // A missing string becomes empty text instead of null, so the caller always gets a String.
        return LocalizedStrings.loadString(activity, section, key, args).orEmpty()
    }
}
