/*
 * Hosts the moment detail screen in Compose, driven by a view model that receives user intents and
 * exposes both a state flow and a one-off effect flow. The screen renders from the state, and the
 * activity turns each effect into a platform action: a toast, hiding the keyboard, a support
 * email, a download, an event bus post or finishing. Downloads pass through a rationale dialog
 * and, below Android 10, a storage permission request; the URLs wait in pendingDownload until the
 * permission result arrives.
 */
package com.zalvatec.bloomingtalk.moment.detail.fan.view

import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import app.comment.action2.CommentAction as FanMomentDetailIntent
import com.zalvatec.bloomingtalk.moment.detail.fan.viewmodel.FanMomentDetailViewModel
import com.zalvatec.bloomingtalk.permission.PermissionRationaleDialog
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.ImageSaver
import com.zalvatec.bloomingtalk.util.getStoredText
import app.comment.CommentEvent
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class FanMomentDetailActivity : BaseComposeActivity() {

    private val viewModel by viewModel<FanMomentDetailViewModel>()
    private val eventBus by inject<EventBus>()

    /**
     * Set just before the permission request and cleared in the callback whatever the result, so a
     * later result never reuses an older list.
     */
    private var pendingDownload: List<String>? = null
    /**
     * Kept as a property initializer so the launcher is registered before the activity starts, as
     * registerForActivityResult requires.
     */
    private val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        val pending = pendingDownload
        pendingDownload = null
        if (granted && pending != null) {
            startDownload(pending)
        } else {
            // Also reached when permission is granted but no list is pending.
            showToast(getStoredText("settings", "permission_none_library") ?: "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Asks for dark status bar icons, for a light background behind the edge-to-edge content.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true

        // A missing extra reads as the default 0, which is treated as invalid, and the activity
        // closes at once.
        val momentId = intent.getLongExtra(EXTRA_MOMENT_ID, 0L)
        if (momentId == 0L) {
            finish()
            return
        }
        // On activity recreation the VM instance keeps its state. Only load on first creation.
        if (viewModel.state.value.momentId == 0L) {
            // The moment id from the extra goes to setCurrentUserId, followed by Load.
            viewModel.setCurrentUserId(momentId)
            viewModel.handleIntent(FanMomentDetailIntent.Load)
        }

        // Back presses go to the view model; the activity closes only when the view model answers
        // with a Finish effect.
        onBackPressedDispatcher.addCallback(this) { viewModel.handleIntent(FanMomentDetailIntent.Back) }

        lifecycleScope.launch {
            // Effects are collected only while the activity is at least started, and collection
            // stops when it is not.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        is CommentEvent.CommentDeleted ->
                            showToast(getStoredText("moments", "moments_feed_toast_3") ?: "")

                        is CommentEvent.CommentHidden ->
                            showToast(getStoredText("moments", "moments_feed_toast_5") ?: "")

                        is CommentEvent.SensitiveText ->
                            showToast(getStoredText("global", "error_msg_sensitive") ?: "")

                        is CommentEvent.ShowError -> showToast(effect.message.ifBlank {
                            // A blank error message from the view model falls back to the generic
                            // stored text.
                            getStoredText("public", "common_api_error_1") ?: ""
                        })

                        is CommentEvent.HideKeyboard ->
                            WindowCompat.getInsetsController(window, window.decorView)
                                .hide(WindowInsetsCompat.Type.ime())

                        is CommentEvent.OpenReportEmail -> sendSupportEmail()

                        is CommentEvent.Download -> checkPermissionAndDownload(effect.urls)

                        is CommentEvent.EmitEmojiUpdate ->
                            postToNativeFeed(BusEvent.MomentEmojisChanged(effect.momentId, effect.emojis))

                        is CommentEvent.EmitMomentHidden ->
                            postToNativeFeed(BusEvent.MomentHidden(effect.momentId))

                        is CommentEvent.Finish -> finish()
                    }
                }
            }
        }

        setContent {
            AppTheme {
                // Each new state value triggers a recomposition of the screen.
                val state by viewModel.state.collectAsState()
                FanMomentDetailScreen(
                    state = state,
                    onIntent = viewModel::handleIntent,
                )
            }
        }
    }

    private fun checkPermissionAndDownload(urls: List<String>) {
        // An empty list shows neither the dialog nor a toast.
        if (urls.isEmpty()) return
        PermissionRationaleDialog.show(this, pref) {
            // The write permission is requested only below API 29; from Android 10 on, the save
            // starts right after the dialog.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                pendingDownload = urls
                storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                startDownload(urls)
            }
        }
    }

    private fun startDownload(urls: List<String>) {
        // The downloading flag is set before the save and cleared after it returns, so the screen
        // can show progress in between.
        viewModel.handleIntent(FanMomentDetailIntent.SetDownloading(true))
        lifecycleScope.launch {
            val saved = ImageSaver.saveUrls(this@FanMomentDetailActivity, urls)
            viewModel.handleIntent(FanMomentDetailIntent.SetDownloading(false))
            // saved is a count compared with the list size, so 3 URLs with 2 saved picks the
            // second text.
            val toast = if (saved == urls.size) {
                getStoredText("image_gallery", "image_gallery_alert_1") ?: ""
            } else {
                getStoredText("signup", "signup_3_nickname_error_text_3") ?: ""
            }
            showToast(toast)
        }
    }

    private fun showToast(message: String) {
        // A missing stored text becomes an empty string, so no toast is shown.
        if (message.isBlank()) return
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun postToNativeFeed(event: BusEvent) {
        // Not cancelled with the activity, so the event is still delivered.
        lifecycleScope.launch(NonCancellable) { eventBus.publish(event) }
    }

    private fun sendSupportEmail() {
        // With no stored name, the placeholder in the subject is replaced with an empty string.
        val userName = pref.getStringOrNull("USER_NAME") ?: ""
        val subject = (getStoredText("report", "report_email_title") ?: "")
            .replace("{username}", userName)
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // ACTION_SENDTO with a mailto: URI limits the chooser to email apps.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(SUPPORT_EMAIL))
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        // With no app able to handle the intent, the failure is logged and the user sees nothing.
        try {
            startActivity(intent)
        } catch (e: Exception) {
            SentryLogcatAdapter.e("FanMomentDetail", "Failed to open email intent", e)
        }
    }

    companion object {
        private const val EXTRA_MOMENT_ID = "extra_moment_id"
        private const val SUPPORT_EMAIL = "support@app.example"

        /**
         * The extra key is private, so callers build the intent here; passing 0 makes the activity
         * finish at once.
         */
        fun createIntent(context: Context, momentId: Long): Intent =
            Intent(context, FanMomentDetailActivity::class.java).apply {
                putExtra(EXTRA_MOMENT_ID, momentId)
            }
    }
}
