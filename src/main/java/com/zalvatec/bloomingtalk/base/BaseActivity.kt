/*
 * Shows two minor-mode prompts when BaseViewModel posts LiveData events. The night-time prompt is
 * a dialog the user cannot cancel, and its button opens MinorModeActivity. The overuse prompt is a
 * full-screen ComposeView placed over the content, where the user enters a password. A "handled"
 * flag is saved in the instance state so that, after the activity is recreated, one redelivered
 * night-time event can be ignored. A stored date keeps the overuse prompt from coming back on the
 * same day, and every subclass gets a font scale fixed at 1.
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
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.dialogs.SingleButtonDialog
import com.zalvatec.bloomingtalk.minormode.MinorModeActivity
import com.zalvatec.bloomingtalk.minormode.MinorModeOveruseDialog as OveruseDialog
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.PreferenceStore

abstract class BaseActivity : AppCompatActivity() {
    private var minorModeNightTimeDialog: SingleButtonDialog? = null
    private var minorModeNightTimeHandled = false
    private var skipRedeliveredNightTimeEvent = false
    private var minorModeOveruseDialogView: ComposeView? = null

    private val baseViewModel: BaseViewModel by viewModel()

    private val pref: PreferenceStore by inject()

    /**
     * The launcher is registered as a field, since registration must happen before the activity
     * starts. Only RESULT_OK marks the prompt handled and closes it; any other result leaves the
     * dialog open.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        minorModeNightTimeHandled = savedInstanceState?.getBoolean(KEY_NIGHT_TIME_HANDLED) == true
        // The view model outlives recreation, so LiveData resends its current value to the new
        // observer. If that prompt was already handled, this flag swallows exactly that one
        // delivery. It is set before observing so that the first delivery sees it.
        skipRedeliveredNightTimeEvent =
            minorModeNightTimeHandled && baseViewModel.minorModeNightTimeEvent.value != null
        observeNightTimeState()
        observeOveruseState()
    }

    override fun onDestroy() {
        super.onDestroy()

        // A dialog still showing would belong to a destroyed window, so it is dismissed and the
        // reference dropped.
        minorModeNightTimeDialog?.dismiss()
        minorModeNightTimeDialog = null

        detachOveruseDialogView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_NIGHT_TIME_HANDLED, minorModeNightTimeHandled)
    }

    private companion object {
        private const val KEY_NIGHT_TIME_HANDLED = "minor_mode_night_time_handled"
    }

    // Ignores the system font scale so layouts keep their designed size.
    override fun attachBaseContext(newBase: Context) {
        // The configuration is copied so that newBase's own configuration stays unchanged.
        val config = Configuration(newBase.resources.configuration)
        config.fontScale = 1f
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    /**
     * Clearing the field matters because showMinorModeOveruseDialog uses a null field to decide
     * whether an overlay may be added again.
     */
    private fun detachOveruseDialogView() {
        minorModeOveruseDialogView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
        }
        minorModeOveruseDialogView = null
    }

    private fun observeNightTimeState() {
        baseViewModel.minorModeNightTimeEvent.observe(this, ::onNightTimeChanged)
    }

    private fun onNightTimeChanged(unit: Unit) {
        if (skipRedeliveredNightTimeEvent) {
            skipRedeliveredNightTimeEvent = false
            return
        }
        showMinorModeNightTimeDialog()
    }

    private fun observeOveruseState() {
        baseViewModel.minorModeOveruseEvent.observe(this, ::onOveruseChanged)
    }

    private fun onOveruseChanged(unit: Unit) {
        showMinorModeOveruseDialog()
    }

    private fun launchMinorModeActivity() {
        val intent = Intent(this, MinorModeActivity::class.java)
        minorModeActivityLauncher.launch(intent)
    }

    private fun showMinorModeNightTimeDialog() {
        if (minorModeNightTimeDialog?.isShowing == true) {
            return
        }
        // A newly shown dialog counts as unhandled, so it is shown again if the activity is
        // recreated before the user finishes.
        minorModeNightTimeHandled = false

        val title = LocalizedStrings.getString(this, "settings", "setting_minor_popup_1_title").orEmpty()
        val description = LocalizedStrings.getString(this, "settings", "setting_minor_popup_1_text").orEmpty()
        val buttonText = LocalizedStrings.getString(this, "settings", "setting_minor_popup_1_cta").orEmpty()
        val dialog = SingleButtonDialog(
            this,
            title,
            description,
            buttonText,
            { launchMinorModeActivity() }
        )

        dialog.setCancelable(false)
        dialog.show()
        minorModeNightTimeDialog = dialog
    }

    private fun showMinorModeOveruseDialog() {
        // A non-null field means an overlay is already attached, so repeated events don't stack
        // overlays.
        if (minorModeOveruseDialogView != null) return
        // The yyyy-MM-dd pattern gives a key for the local day, so the equality check below stops
        // matching after midnight.
        val todayDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            .format(Date())
        // Already verified today: don't ask again.
        if (pref.getStringOrNull("MINOR_MODE_OVERUSE_VERIFIED_DATE") == todayDate) return
        val view = ComposeView(this)
        view.setContent {
            OveruseDialog(
                {
                    // The stored date makes later events today return early, and the overlay is
                    // then removed.
                    pref.putString(todayDate, "MINOR_MODE_OVERUSE_VERIFIED_DATE")
                    detachOveruseDialogView()
                },
                { input, callback ->
                    lifecycleScope.launch {
                        // The callback runs for each emitted response. A SuccessResponse passes
                        // true, and any other kind, empty or error, shows a toast and passes
                        // false. Collection runs in lifecycleScope and is cancelled when the
                        // activity is destroyed.
                        baseViewModel.verifyMinorModePassword(input).collect { response ->
                            if (response is ApiResponse.SuccessResponse) {
                                callback(true)
                            } else {
                                val message = LocalizedStrings.getString(this@BaseActivity, "settings", "setting_minor_toast_4").orEmpty()
                                Toast.makeText(this@BaseActivity, message, Toast.LENGTH_SHORT).show()
                                callback(false)
                            }
                        }
                    }
                }
            )
        }
        minorModeOveruseDialogView = view
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // addContentView puts the view over the existing content at full size instead of replacing
        // it.
        addContentView(view, params)
    }
}
