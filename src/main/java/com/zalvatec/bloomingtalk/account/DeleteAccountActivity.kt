/*
 * Runs the account-deletion screen: UI events are sent to the view model as intents, its state is
 * rendered, and its one-shot effects are handled. The back button, checkbox and delete button each
 * send an intent. The confirm dialog answers with ConfirmDeletion or DismissDialog. On
 * AccountDeleted the activity resumes pending payments, cancels alarms and resets preferences. It
 * then logs out of the IM SDK, shuts the SDK down and restarts at onboarding with this task's
 * stack cleared.
 */
package com.zalvatec.bloomingtalk.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zalvatec.bloomingtalk.base.BaseActivity
import com.zalvatec.bloomingtalk.databinding.DeleteAccountActivityBinding
import com.zalvatec.bloomingtalk.dialogs.ConfirmDialog
import com.zalvatec.bloomingtalk.dialogs.QrPopupDialog
import com.zalvatec.bloomingtalk.onboarding.view.OnboardingActivity
import com.zalvatec.bloomingtalk.payment.MembershipPaymentHelper
import com.zalvatec.bloomingtalk.util.AlarmScheduler
import com.zalvatec.bloomingtalk.util.FreeTrialStore
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import prefs.PreferenceStore
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

@StabilityInferred(parameters = 0)
class DeleteAccountActivity : BaseActivity() {
    /**
     * Inflated on first access, which is setContentView in onCreate; every later use shares that
     * one instance.
     */
    private val binding by lazy { DeleteAccountActivityBinding.inflate(layoutInflater) }
    private val pref: PreferenceStore by inject()
    private val tencentObject: V2TIMManager by inject()
    private val freeTrialInfoHolder: FreeTrialStore by inject()
    private val paymentHelper: MembershipPaymentHelper by inject()
    private val alarmScheduler: AlarmScheduler by inject()

    /**
     * Obtained through Koin's viewModel delegate, so it outlives configuration changes while this
     * activity's views are rebuilt.
     */
    private val viewModel: DeleteAccountViewModel by viewModel()

    /**
     * Content is set before the insets listener and the collectors start, so renderState always
     * finds views attached to the window.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupWindowInsets()
        setupViews()
        observeState()
        observeEffects()
    }

    private fun setupWindowInsets() {
        // The root is padded by the system bar insets, and the insets are returned unconsumed so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    private fun setupViews() {
        binding.confirmCheckbox.text = LocalizedStrings.localized(this, "settings", "setting_profile_3_text_2")
        // The day_count placeholder takes trialDays as text, so a value of 7 is inserted as "7".
        binding.description.text = LocalizedStrings.getFormattedString(
            this, "settings", "setting_profile_3_text_3_3",
            mapOf("day_count" to freeTrialInfoHolder.trialDays.toString())
        )
        // The back button only sends ShowTerms; whatever follows comes back as an effect.
        binding.backButton.setOnClickListener { viewModel.onIntent(DeleteAccountIntent.ShowTerms) }
        binding.confirmCheckbox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onIntent(DeleteAccountIntent.UpdateCheckboxState(isChecked))
        }
        binding.deleteButton.setOnClickListener { viewModel.onIntent(DeleteAccountIntent.CancelDeletion) }
    }

    private fun observeState() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and relaunched when it
            // is started again, so views are not touched while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state -> renderState(state) }
            }
        }
    }

    /**
     * Effects use their own coroutine, so a slow state render cannot hold up an effect, or the
     * other way round.
     */
    private fun observeEffects() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect -> handleEffect(effect) }
            }
        }
    }

    private fun renderState(state: DeleteAccountState) {
        // Deletion needs both the enabled flag and no loading; a ticked box during loading still
        // leaves the button disabled.
        binding.deleteButton.isEnabled = state.isDeleteButtonEnabled && !state.isLoading
        binding.confirmCheckbox.isEnabled = !state.isLoading
        binding.backButton.isEnabled = !state.isLoading
        binding.progressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE
    }

    private fun handleEffect(effect: DeleteAccountEffect) {
        when (effect) {
            is DeleteAccountEffect.NavigateBack -> finish()
            is DeleteAccountEffect.ShowPrivacyPolicy -> showConfirmDialog()
            is DeleteAccountEffect.ShowError -> showErrorDialog(effect.message)
            is DeleteAccountEffect.AccountDeleted -> handleDeleteSuccess()
            is DeleteAccountEffect.SessionExpired -> showFailureDialog()
        }
    }

    private fun showConfirmDialog() {
        // A missing localized string falls back to an empty label rather than null.
        val title = LocalizedStrings.localized(this, "settings", "setting_popup_6_1") ?: ""
        val okLabel = LocalizedStrings.localized(this, "settings", "setting_popup_6_3") ?: ""
        val cancelLabel = LocalizedStrings.localized(this, "settings", "setting_popup_6_2") ?: ""
        ConfirmDialog(
            this,
            title,
            okLabel,
            cancelLabel,
            onPositiveClick = { viewModel.onIntent(DeleteAccountIntent.ConfirmDeletion) },
            onNegativeClick = { viewModel.onIntent(DeleteAccountIntent.DismissDialog) }
        ).show()
    }

    private fun showErrorDialog(message: String) {
        val title = LocalizedStrings.localized(this, "settings", "setting_popup_5_2") ?: ""
        // An empty message is replaced by the generic API error text; any other message is shown
        // unchanged.
        QrPopupDialog(this, message.ifEmpty { LocalizedStrings.localized(this, "public", "common_api_error_1") ?: "" }, title).show()
    }

    /**
     * Session expiry shows a fixed message under the same title as the error dialog.
     */
    private fun showFailureDialog() {
        val message = LocalizedStrings.localized(this, "settings", "setting_popup_5_1") ?: ""
        val title = LocalizedStrings.localized(this, "settings", "setting_popup_5_2") ?: ""
        QrPopupDialog(this, message, title).show()
    }

    private fun handleDeleteSuccess() {
        Toast.makeText(
            this,
            LocalizedStrings.localized(this, "settings", "setting_toast_delete_1"),
            Toast.LENGTH_LONG
        ).show()

        // Called synchronously before the cleanup coroutine starts.
        paymentHelper.resumeAllPending()
        lifecycleScope.launch {
            // Alarms are cancelled, then preferences are reset, then logout runs, strictly in that
            // order within this coroutine.
            alarmScheduler.cancelAllAlarms()
            pref.resetPreserving()
            // Leave onboarding whether or not the IM logout succeeds
            tencentObject.logout(object : V2TIMCallback {
                // The error code and description are ignored, and the SDK is uninitialized exactly
                // as on success.
                override fun onError(code: Int, desc: String?) { tencentObject.unInitSDK(); navigateToOnboarding() }
                override fun onSuccess() { tencentObject.unInitSDK(); navigateToOnboarding() }
            })
        }
    }

    private fun navigateToOnboarding() {
        startActivity(OnboardingActivity.createIntent(this))
        // finishAffinity closes this activity and the ones below it with the same affinity, so
        // Back from onboarding cannot return here.
        finishAffinity()
    }

    companion object {
        /**
         * Plain explicit intent with no extras; callers start it themselves.
         */
        fun createIntent(context: Context) = Intent(context, DeleteAccountActivity::class.java)
    }
}
