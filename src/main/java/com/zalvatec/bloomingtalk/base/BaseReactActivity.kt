/*
 * Base activity for React Native screens that overlays two minor-mode prompts, both driven by
 * events observed on the shared BaseViewModel. A night-time event shows a non-cancelable dialog
 * whose button launches MinorModeActivity, and an OK result from it marks the event handled and
 * closes the dialog. The handled flag is kept in the saved-instance bundle, so after recreation
 * one redelivered event can be skipped. An overuse event attaches a full-screen Compose overlay
 * that checks a password through the view model and stores today's date on success, so the overlay
 * stays hidden for the rest of that day.
 */
package com.zalvatec.bloomingtalk.base

import ai.lordevia.blooming.data.preference.Pref
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.minormode.MinorModeActivity
import com.zalvatec.bloomingtalk.minormode.MinorModeOveruseDialog
import com.zalvatec.bloomingtalk.react.view.SimpleTitleDialog
import com.zalvatec.bloomingtalk.util.Common
import com.facebook.react.ReactActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class BaseReactActivity : ReactActivity() {

    private var minorModeNightTimeDialog: SimpleTitleDialog? = null
    private var minorModeNightTimeHandled = false
    /**
     * True only right after a restore in which the event was already handled and the view model
     * still holds a value; the first observer callback clears it.
     */
    private var skipRedeliveredNightTimeEvent = false
    private var minorModeOveruseDialogView: ComposeView? = null
    internal val baseViewModel: BaseViewModel by viewModel<BaseViewModel>()
    private val pref: Pref by inject()

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * result API requires; a non-OK result leaves the dialog open.
     */
    private val minorModeActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            minorModeNightTimeHandled = true
            minorModeNightTimeDialog?.dismiss()
            minorModeNightTimeDialog = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle or a missing key both yield false.
        minorModeNightTimeHandled = savedInstanceState?.getBoolean(KEY_NIGHT_TIME_HANDLED) == true
        // Example: the event was handled and the activity is recreated; handled is true and the
        // value is non-null, so the value delivered when observing resumes is ignored.
        skipRedeliveredNightTimeEvent =
            minorModeNightTimeHandled && baseViewModel.minorModeNightTimeEvent.value != null
        observeMinorModeNightTime()
        observeMinorModeOveruse()
    }

    private fun observeMinorModeNightTime() {
        baseViewModel.minorModeNightTimeEvent.observe(this) {
            // Only one delivery is skipped; any later event shows the dialog again.
            if (skipRedeliveredNightTimeEvent) {
                skipRedeliveredNightTimeEvent = false
                return@observe
            }
            showMinorModeNightTimeDialog()
        }
    }

    private fun observeMinorModeOveruse() {
        baseViewModel.minorModeOveruseEvent.observe(this) {
            showMinorModeOveruseDialog()
        }
    }

    private fun showMinorModeNightTimeDialog() {
        // Prevents stacking a second dialog; resetting the flag means a state saved before the OK
        // result restores as unhandled.
        if (minorModeNightTimeDialog?.isShowing == true) return
        minorModeNightTimeHandled = false

        // Missing translations fall back to empty strings rather than null.
        val title = Common.getFanTranslation(this, "settings", "setting_minor_popup_1_title") ?: ""
        val text = Common.getFanTranslation(this, "settings", "setting_minor_popup_1_text") ?: ""
        val cta = Common.getFanTranslation(this, "settings", "setting_minor_popup_1_cta") ?: ""

        minorModeNightTimeDialog = SimpleTitleDialog(
            context = this,
            title = title,
            text = text,
            ctaLabel = cta,
            onCtaClick = {
                openMinorModeActivity()
            }
        ).apply {
            setCancelable(false)
            show()
        }
    }

    private fun openMinorModeActivity() {
        val intent = Intent(this, MinorModeActivity::class.java)
        minorModeActivityLauncher.launch(intent)
    }

    private fun showMinorModeOveruseDialog() {
        // A non-null view means an overlay is already attached.
        if (minorModeOveruseDialogView != null) return

        // Skip the dialog if the overuse check was already passed today
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // Dates are compared as yyyy-MM-dd strings, so a pass stored on an earlier day does not
        // match and the overlay is shown again.
        if (pref.getString("MINOR_MODE_OVERUSE_VERIFIED_DATE") == today) return

        val composeView = ComposeView(this).apply {
            setContent {
                MinorModeOveruseDialog(
                    onPasswordVerified = {
                        pref.setString(today, "MINOR_MODE_OVERUSE_VERIFIED_DATE")
                        dismissOveruseDialog()
                    },
                    onVerifyPassword = { password, onResult ->
                        lifecycleScope.launch {
                            // Any emission that is not ApiResponse.SuccessResponse shows the toast
                            // and reports failure.
                            baseViewModel.verifyMinorModePassword(password).collect { result ->
                                if (result is ApiResponse.SuccessResponse) {
                                    // Reports to the dialog; closing the overlay happens only
                                    // through onPasswordVerified.
                                    onResult(true)
                                } else {
                                    // Each non-success emission shows the toast, so several
                                    // failing emissions produce several toasts.
                                    val message = Common.getFanTranslation(
                                        this@BaseReactActivity, "settings", "setting_minor_toast_4"
                                    ) ?: ""
                                    Toast.makeText(
                                        this@BaseReactActivity, message, Toast.LENGTH_SHORT
                                    ).show()
                                    onResult(false)
                                }
                            }
                        }
                    }
                )
            }
        }

        // Set before attaching so the guard above already blocks a repeat event.
        minorModeOveruseDialogView = composeView
        // Added over the existing content at full size instead of as a separate dialog window.
        addContentView(composeView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
    }

    internal fun dismissOveruseDialog() {
        // Does nothing when no overlay exists or it was never attached.
        minorModeOveruseDialogView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        minorModeOveruseDialogView = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_NIGHT_TIME_HANDLED, minorModeNightTimeHandled)
    }

    private companion object {
        private const val KEY_NIGHT_TIME_HANDLED = "minor_mode_night_time_handled"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving its activity window.
        minorModeNightTimeDialog?.dismiss()
        minorModeNightTimeDialog = null
        dismissOveruseDialog()
    }
}
