/*
 * Turns minor-mode signals from BaseViewModel into blocking UI for every activity that extends
 * this base. onCreate restores whether the night-time prompt was already handled, then observes
 * both LiveData events. A night-time event shows a non-cancelable dialog whose button launches
 * MinorModeActivity, and an OK result marks the prompt handled and dismisses the dialog. An
 * overuse event adds a full-screen Compose overlay unless today's date matches the stored verified
 * date, and its password check runs through the view model's Flow. The activity owns the dialog
 * and overlay references and releases them in onDestroy.
 */
package com.zalvatec.bloomingtalk.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.zalvatec.bloomingtalk.dialogs.SingleButtonDialog
import com.zalvatec.bloomingtalk.minormode.MinorModeActivity
import com.zalvatec.bloomingtalk.minormode.MinorModeOveruseDialog as OveruseDialog
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.PreferenceStore
import app.result.ApiResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Activity base class providing Minor Mode handling.
 *
 * Responsibilities:
 * - Observe BusEvent.NightTime and BusEvent.Overuse via BaseViewModel
 * - NightTime: show MinorModeActivity launcher dialog; when activity returns OK, dismiss dialog
 * - Overuse: add an overlay Compose View over the content, unless already verified today
 */
abstract class BaseComposeActivity : AppCompatActivity() {

    /**
     * Scoped to this activity and kept across configuration changes, so its LiveData still holds
     * the last posted value when the activity is recreated.
     */
    private val baseViewModel: BaseViewModel by viewModel()
    protected val pref: PreferenceStore by inject()

    /**
     * Kept so a repeated event does not stack a second dialog, and so the launcher result and
     * onDestroy can dismiss it.
     */
    private var minorModeNightTimeDialog: SingleButtonDialog? = null
    /**
     * Saved across recreation; it becomes true only after MinorModeActivity returns OK and is
     * reset whenever a new dialog is shown.
     */
    private var minorModeNightTimeHandled = false
    /**
     * Holds for one delivery only: LiveData replays its latest value to a new observer after
     * recreation, and this flag swallows that replay when the prompt was already handled.
     */
    private var skipRedeliveredNightTimeEvent = false

    /**
     * Any non-OK result leaves the non-cancelable dialog on screen, so the user stays blocked
     * until MinorModeActivity succeeds.
     */
    private val minorModeActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            minorModeNightTimeHandled = true
            minorModeNightTimeDialog?.dismiss()
            minorModeNightTimeDialog = null
        }
    }

    // Overuse dialog overlay Compose view (added over content)
    private var minorModeOveruseDialogView: ComposeView? = null

    /**
     * Pins fontScale to 1.0 so the system font-size setting does not enlarge text; the
     * configuration is copied first so the incoming context's own configuration is not modified.
     */
    override fun attachBaseContext(newBase: Context) {
        val configuration = Configuration(newBase.resources.configuration)
        configuration.fontScale = 1.0F
        val updatedContext = newBase.createConfigurationContext(configuration)
        super.attachBaseContext(updatedContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        minorModeNightTimeHandled = savedInstanceState?.getBoolean(KEY_NIGHT_TIME_HANDLED) == true
        // Example: after a rotation with the saved flag true and a value already posted, the
        // replayed event is skipped; on a fresh start the flag is false, so nothing is skipped.
        skipRedeliveredNightTimeEvent =
            minorModeNightTimeHandled && baseViewModel.minorModeNightTimeEvent.value != null
        // The skip flag must be set before observing, because the stored value is delivered once
        // the activity starts.
        observeNightTimeEvent()
        observeOveruseEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here avoids leaking a dialog window tied to the destroyed activity.
        minorModeNightTimeDialog?.dismiss()
        minorModeNightTimeDialog = null
        removeOveruseDialogView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_NIGHT_TIME_HANDLED, minorModeNightTimeHandled)
    }

    private companion object {
        private const val KEY_NIGHT_TIME_HANDLED = "minor_mode_night_time_handled"
    }

    private fun observeNightTimeEvent() {
        baseViewModel.minorModeNightTimeEvent.observe(this) { onNightTimeEvent() }
    }

    private fun onNightTimeEvent() {
        if (skipRedeliveredNightTimeEvent) {
            skipRedeliveredNightTimeEvent = false
            return
        }
        showNightTimeDialog()
    }

    private fun observeOveruseEvent() {
        baseViewModel.minorModeOveruseEvent.observe(this) { onOveruseEvent() }
    }

    private fun onOveruseEvent() {
        showOveruseDialog()
    }

    private fun launchMinorModeActivity() {
        val intent = Intent(this, MinorModeActivity::class.java)
        minorModeActivityLauncher.launch(intent)
    }

    private fun showNightTimeDialog() {
        val dialog = minorModeNightTimeDialog
        // Returns early while a dialog is visible so repeated events do not stack dialogs.
        if (dialog != null && dialog.isShowing) return
        minorModeNightTimeHandled = false
        // Missing strings fall back to empty text instead of failing.
        val title = LocalizedStrings.getLocalized(this, "settings", "setting_minor_popup_1_title") ?: ""
        val content = LocalizedStrings.getLocalized(this, "settings", "setting_minor_popup_1_text") ?: ""
        val buttonText = LocalizedStrings.getLocalized(this, "settings", "setting_minor_popup_1_cta") ?: ""
        val newDialog = SingleButtonDialog(this, title, content, buttonText) { onNightTimeDialogConfirmed() }
        // Back presses and outside taps cannot close it; only an OK result from MinorModeActivity
        // dismisses it.
        newDialog.setCancelable(false)
        newDialog.show()
        minorModeNightTimeDialog = newDialog
    }

    private fun onNightTimeDialogConfirmed() {
        launchMinorModeActivity()
    }

    private fun showOveruseDialog() {
        // The null check keeps at most one overlay attached.
        if (minorModeOveruseDialogView == null) {
            // The day string is built in the default locale and must equal the stored verified
            // date for the overlay to be skipped.
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            if (pref.getStringOrNull("MINOR_MODE_OVERUSE_VERIFIED_DATE") == today) return
            val composeView = ComposeView(this).apply {
                setContent {
                    OveruseDialog(
                        onPasswordVerified = { saveVerifiedDateAndDismiss(today) },
                        onVerifyPassword = { password, callback -> verifyPassword(password, callback) }
                    )
                }
            }
            minorModeOveruseDialogView = composeView
            // The overlay is added over the existing content at full width and height, so it
            // covers the screen until it is removed.
            addContentView(
                composeView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    private fun saveVerifiedDateAndDismiss(today: String) {
        pref.putString(today, "MINOR_MODE_OVERUSE_VERIFIED_DATE")
        dismissOveruseDialog()
    }

    /**
     * Collection runs in lifecycleScope and so stops when the activity is destroyed; the callback
     * fires once for each emitted response.
     */
    private fun verifyPassword(password: String, callback: (Boolean) -> Unit) {
        lifecycleScope.launch {
            getBaseViewModelOf().verifyMinorModePassword(password).collect { response ->
                handleVerifyResult(response, callback)
            }
        }
    }

    /**
     * Every non-success response shows a toast and reports false, so the overlay stays up.
     */
    private fun handleVerifyResult(response: ApiResponse<Boolean>, callback: (Boolean) -> Unit) {
        if (response is ApiResponse.SuccessResponse) {
            callback(true)
        } else {
            val message = LocalizedStrings.getLocalized(this, "settings", "setting_minor_toast_4") ?: ""
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            callback(false)
        }
    }

    private fun getBaseViewModelOf(): BaseViewModel = baseViewModel

    private fun dismissOveruseDialog() {
        removeOveruseDialogView()
    }

    /**
     * Detaches the overlay from whatever parent holds it and clears the reference; when no overlay
     * exists, only the null assignment runs. Both onDestroy and successful verification end here.
     */
    private fun removeOveruseDialogView() {
        if (minorModeOveruseDialogView != null) {
            val parent = minorModeOveruseDialogView!!.parent as? ViewGroup
            parent?.removeView(minorModeOveruseDialogView)
        }
        minorModeOveruseDialogView = null
    }
}
