/*
 * Shows a dialog inviting the user to bulk DM, at most once per cooldown window. refreshForArtist
 * starts the nudge-status fetch only when BuildConfig.IS_ARTIST is set. observeNudge must be
 * called to pass each emitted status to onNudgeState, which needs the server flag, a positive
 * target count and an elapsed cooldown based on a stored last-shown time. Showing the dialog
 * stores the current time and logs a view event. Its confirm button logs and opens
 * SendBulkDMActivity, and its secondary button logs a dismissal.
 */
package com.zalvatec.bloomingtalk.bulkdm

import android.app.Dialog
import android.content.Intent
import androidx.activity.ComponentActivity
import app.model.NudgeStatus
import com.zalvatec.bloomingtalk.BuildConfig
import com.zalvatec.bloomingtalk.databinding.ArtistBulkDmBinding
import com.zalvatec.bloomingtalk.dialogs.ConfirmDialog2
import com.zalvatec.bloomingtalk.home.viewmodel.MainViewModel
import com.zalvatec.bloomingtalk.util.getStoredString
import prefs.PreferenceStore
import java.util.Calendar

class BulkDmNudgePresenter(
    private val activity: ComponentActivity,
    private val viewModel: MainViewModel,
    private val pref: PreferenceStore,
) {
    fun observeNudge() {
        viewModel.nudgeStatus.observe(activity) { onNudgeState(it) }
    }

    fun refreshForArtist() {
        if (BuildConfig.IS_ARTIST) {
            viewModel.startNudgeStatusFetch()
        }
    }

    /**
     * Shows the nudge dialog only when:
     *  the status asks for it (showNudge + targetCount > 0)
     *  the cooldown has elapsed since the user last saw the dialog
     */
    private fun onNudgeState(status: NudgeStatus) {
        if (status.showNudge && shouldShowNudge() && status.targetCount > 0) {
            showNudgeDialog(status)
        }
    }

    /**
     * The cooldown ends at 21:00 local time on the calendar day after the last showing, whatever
     * hour it was shown. For example, shown Monday 08:00 or Monday 23:30, it becomes eligible
     * again from Tuesday 21:00. A stored value of zero, which the getter also returns when nothing
     * was saved, allows it at once.
     */
    private fun shouldShowNudge(): Boolean {
        val lastShownTime = pref.getLongOrZero("BULK_DM_NUDGE_LAST_SHOWN_TIME")
        if (lastShownTime == 0L) return true

        val cal = Calendar.getInstance().apply {
            timeInMillis = lastShownTime
            // Move to the next day
            add(Calendar.DAY_OF_YEAR, 1)
            // Set to 9:00 PM (21:00:00.000)
            set(Calendar.HOUR_OF_DAY, 21)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        return System.currentTimeMillis() >= cal.timeInMillis
    }

    private fun showNudgeDialog(status: NudgeStatus) {
        val artistId = pref.getLongOrZero("USER_ID")

        // Mark dialog as shown so the cooldown applies to the next check.
        pref.putLong(System.currentTimeMillis(), "BULK_DM_NUDGE_LAST_SHOWN_TIME")
        viewModel.sendArtistEvent("bulk_dm_popup_view", artistId)

        val binding = ArtistBulkDmBinding.inflate(activity.layoutInflater, null, false)

        val dialog: Dialog = ConfirmDialog2(
            context = activity,
            title = getLocalizedText(
                key = "one_dm_1_popup_1_title",
                params = mapOf("receiver_count" to status.targetCount.toString())
            ),
            description = getLocalizedText("one_dm_1_popup_1_text"),
            buttonText = getLocalizedText("one_dm_1_popup_1_cta_1"),
            topContentView = binding.root,
            null,
            secondaryButtonText = getLocalizedText("one_dm_1_popup_1_cta_2"),
            onConfirmClick = { openComposeScreen(artistId) },
            onSecondaryClick = { dismissNudge(artistId) },
        )
        // Back presses and outside taps do not cancel the dialog, so it offers no way out besides
        // its own buttons.
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun openComposeScreen(artistId: Long) {
        viewModel.sendArtistEvent("bulk_dm_compose_enter", artistId)
        activity.startActivity(Intent(activity, SendBulkDMActivity::class.java))
    }

    private fun dismissNudge(artistId: Long) {
        viewModel.sendArtistEvent("bulk_dm_popup_dismiss", artistId)
    }

    /**
     * Strings are read from the "1_1_d_m" store, and a null result becomes an empty string so the
     * dialog never receives null text.
     */
    private fun getLocalizedText(
        key: String,
        params: Map<String, String>? = null,
    ): String = activity.getStoredString("1_1_d_m", key, params).orEmpty()
}
