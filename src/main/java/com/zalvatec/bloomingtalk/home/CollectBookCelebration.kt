package com.zalvatec.bloomingtalk.home

import android.app.Dialog
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.model.ContentItem
import com.zalvatec.bloomingtalk.artistcontent.view.PhotocardImage
import com.zalvatec.bloomingtalk.dialogs.CongratulationsDialogHelper
import com.zalvatec.bloomingtalk.home.viewmodel.MainViewModel
import com.zalvatec.bloomingtalk.notice.NoticePopupOverlay
import com.zalvatec.bloomingtalk.util.ActivityTracker
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredValue
import com.zalvatec.bloomingtalk.util.hideKeyboard
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows the photocard celebration dialog for collect-book events. While the
 * celebration is blocked it re-checks every CALL_END_POLL_MS, and it waits for
 * a resumed ComponentActivity before showing the dialog on it.
 */
class CollectBookCelebration(
    private val activity: ComponentActivity,
    private val viewModel: () -> MainViewModel,
    private val onOpenCollectBook: (Long) -> Unit,
    private val onOpenCollectBookFrom: (ComponentActivity, Long) -> Unit,
) {
    private companion object {
        /** Key of the pending show queued until an activity is resumed. */
        const val PENDING_KEY = "collectbook_celebration"

        /** Re-check interval while the celebration is blocked. */
        const val CALL_END_POLL_MS = 1_000L

        /** Default video call length when videoCallSeconds is absent. */
        const val VIDEO_CALL_DEFAULT_MINUTES = 30
    }

    /** Currently shown dialog. */
    private var dialog: Dialog? = null

    /** Pending wait until the celebration is no longer blocked. */
    private var waitCallEnd: Job? = null

    /**
     * Held in a field so removeObserver gets the same instance.
     */
    private val observer = Observer<MainViewModel.CollectBookInfo?> { onCelebrationData(it) }

    fun startObserving() {
        // observeForever ignores lifecycle, so stopObserving must be called to release this
        // object.
        viewModel().collectBookInfo.observeForever(observer)
    }

    fun stopObserving() {
        viewModel().collectBookInfo.removeObserver(observer)
    }

    /** Dismiss the shown dialog. */
    fun dismiss() {
        dialog?.dismiss()
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    /** True while the celebration has to wait before it may be shown. */
    private fun isCelebrationBlocked(): Boolean =
        LocalizedStrings.isCalling || NoticePopupOverlay.isShowing()

    private fun onCelebrationData(info: MainViewModel.CollectBookInfo?) {
        // Null info is ignored and leaves any pending show in place.
        info ?: return
        show(info.artistId, info.content, info.card)
    }

    private fun show(artistId: Long, content: String, card: ContentItem) {
        val (header, description) = buildDialogText(content, card) ?: return

        // Cancel any earlier wait so only the most recent collect-book info is shown. A null
        // result from buildDialogText returns before this, leaving an earlier pending show in
        // place.
        waitCallEnd?.cancel()

        if (isCelebrationBlocked()) {
            // Poll until the block is gone, then show.
            waitCallEnd = activity.lifecycleScope.launch {
                // The loop runs in the constructor activity's lifecycleScope, so it also stops
                // when that activity is destroyed, and then nothing is shown.
                while (isCelebrationBlocked()) {
                    delay(CALL_END_POLL_MS)
                }
                showWhenResumed(artistId, card, header, description)
            }
            return
        }

        showWhenResumed(artistId, card, header, description)
    }

    /**
     * Shows the dialog on the current top ComponentActivity if it is resumed;
     * otherwise queues the show until an activity is resumed.
     */
    private fun showWhenResumed(
        artistId: Long,
        card: ContentItem,
        header: String,
        description: String,
    ) {
        // The dialog goes on whichever activity is on top, which may differ from the constructor
        // activity.
        val resumed = (ActivityTracker.getCurrentActivity() as? ComponentActivity)
            ?.takeIf { it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) }
        if (resumed == null) {
            // Activity-wait: queue until an activity reaches RESUMED.
            ActivityTracker.runWhenResumed(PENDING_KEY) { activityResumed ->
                (activityResumed as? ComponentActivity)?.let {
                    showDialogOn(it, artistId, card, header, description)
                } ?: showWhenResumed(artistId, card, header, description)
            }
            return
        }
        showDialogOn(resumed, artistId, card, header, description)
    }

    private fun showDialogOn(
        activity: ComponentActivity,
        artistId: Long,
        card: ContentItem,
        header: String,
        description: String,
    ) {
        // Clear focus and hide the keyboard on the activity the dialog shows over.
        activity.currentFocus?.let {
            it.clearFocus()
            it.hideKeyboard()
        }

        // Only one celebration dialog at a time.
        dialog?.dismiss()

        val shown = CongratulationsDialogHelper.show(
            context = activity,
            headerText = header,
            descriptionText = description,
            onClickCta = { openCollectBook(activity, artistId) },
            highlightedContent = {
                PhotocardImage(
                    card = card,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .height(220.dp)
                        .clip(RoundedCornerShape(12.dp)),
                )
            },
        )
        dialog = shown

        // Dismiss the dialog when the activity that owns it is destroyed.
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Remove the observer first so the destroyed activity's lifecycle stops
                    // referencing this dialog.
                    source.lifecycle.removeObserver(this)
                    shown.dismiss()
                    // Clear the field only if no newer dialog has replaced this one since.
                    if (dialog == shown) dialog = null
                }
            }
        })
    }

    private fun openCollectBook(activity: ComponentActivity, artistId: Long) {
        // Close the celebration before navigating away.
        dialog?.dismiss()
        // The constructor activity opens the collect book through its own callback; any other host
        // activity is passed along.
        if (activity == this.activity) {
            onOpenCollectBook(artistId)
        } else {
            onOpenCollectBookFrom(activity, artistId)
        }
    }

    /**
     * Builds the celebration dialog's (header, description) pair from the
     * `photocard` string section, depending on the collectbook's openType:
     * - "video_call": photocard_5_dialog_1 + photocard_5_dialog_2 with n = minutes
     * - "continuous_subscription" or no openType: subscription caption
     * - "heart_level_up" / "first_subscribe": no dialog
     * - any other openType: header only
     */
    private fun buildDialogText(content: String, card: ContentItem): Pair<String, String>? {
        val collectbook = card.collectbook
        when (collectbook?.openType) {
            "video_call" -> {
                // Whole minutes by integer division: 125 seconds gives 2, and 30 seconds gives 0.
                // Null or non-positive seconds give 30.
                val minutes = collectbook?.videoCallSeconds
                    ?.takeIf { it > 0 }
                    ?.let { it / 60 }
                    ?: VIDEO_CALL_DEFAULT_MINUTES
                val header = activity.getStoredString("photocard", "photocard_5_dialog_1") ?: ""
                val description = activity.getStoredValue(
                    "photocard", "photocard_5_dialog_2",
                    mapOf("n" to "$minutes"),
                ) ?: ""
                return header to description
            }
            "continuous_subscription" -> Unit
            "heart_level_up" -> return null
            "first_subscribe" -> return null
            // No openType uses the subscription caption, like continuous_subscription.
            null -> Unit
            else -> {
                val header = activity.getStoredString("photocard", "photocard_5_dialog_1") ?: ""
                return header to ""
            }
        }
        return resolveSubscriptionCaption(content, collectbook?.subscriptionPeriod)
    }

    /**
     * Uses subscriptionPeriod when positive, otherwise the digits found in
     * [content]; returns null when neither yields a number.
     */
    private fun resolveSubscriptionCaption(content: String, subscriptionPeriod: Int?): Pair<String, String>? {
        // A non-positive period falls back to all digits of content joined together, so "1 year 2
        // months" gives "12". With no digits, no dialog is shown.
        val n = subscriptionPeriod?.takeIf { it > 0 }?.toString()
            ?: content.filter { it.isDigit() }.takeIf { it.isNotEmpty() }
            ?: return null
        val header = activity.getStoredValue(
            "photocard", "photocard_3_dialog_1",
            mapOf("since" to n),
        ) ?: ""
        val description = activity.getStoredValue(
            "photocard", "photocard_3_dialog_2",
            mapOf("n" to n),
        ) ?: ""
        return header to description
    }
}
