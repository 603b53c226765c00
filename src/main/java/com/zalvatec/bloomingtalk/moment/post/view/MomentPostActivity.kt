/*
 * Hosts the moment-posting screen. On creation it asks the view model to open the image picker,
 * feeds the picked paths back as an intent, and renders the view model's state through Compose.
 * One-shot effects from the view model are collected only while the activity is started. They
 * become navigation, toasts or an event-bus publication. Cancelling the picker or returning no
 * paths closes the screen.
 */
package com.zalvatec.bloomingtalk.moment.post.view

import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zalvatec.bloomingtalk.media.ImagePickerActivity
import com.zalvatec.bloomingtalk.moment.post.effect.MomentPostEffect
import com.zalvatec.bloomingtalk.moment.post.intent.MomentPostIntent
import com.zalvatec.bloomingtalk.moment.post.viewmodel.MomentPostViewModel
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.applyFontScale
import com.zalvatec.bloomingtalk.util.getStoredString
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MomentPostActivity : ComponentActivity() {

    private val viewModel: MomentPostViewModel by viewModel()
    private val eventBus: EventBus by inject()

    /**
     * Registered as a property initializer so the launcher exists before the activity starts. A
     * result that is not OK, or a missing extra, yields an empty list, which finishes the activity
     * instead of posting nothing.
     */
    private val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val paths =
            if (result.resultCode == Activity.RESULT_OK) {
                result.data
                    ?.getStringArrayListExtra("result_image_paths")
                    .orEmpty()
            } else {
                emptyList()
            }

        if (paths.isEmpty()) {
            finish()
            return@registerForActivityResult
        }
        viewModel.handleIntent(MomentPostIntent.ImagesPicked(paths))
    }

    companion object {
        /**
         * Passed to the picker as its selection limit.
         */
        private const val MAX_IMAGE_COUNT = 10
        fun createIntent(context: Context): Intent {
            return Intent(context, MomentPostActivity::class.java)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context applies the app font scale before any resources are resolved.
        super.attachBaseContext(newBase.applyFontScale())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts on return, so
            // the picker launch and toasts never run while the activity is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        is MomentPostEffect.NoImagesUploaded -> finish()

                        is MomentPostEffect.OpenImagePicker -> {
                            imagePickerLauncher.launch(ImagePickerActivity.createIntent(this@MomentPostActivity, MAX_IMAGE_COUNT))
                        }

                        is MomentPostEffect.PostSucceeded -> {
                            // Publish even though the activity finishes right away
                            lifecycleScope.launch(NonCancellable) { eventBus.publish(BusEvent.MomentPosted) }
                            finish()
                        }

                        is MomentPostEffect.SensitiveImageRejected -> {
                            // A missing stored string falls back to an empty string, which
                            // showToast ignores.
                            showToast(getStoredString(this@MomentPostActivity, "public", "error_msg_sensitive_photo") ?: "")
                        }

                        is MomentPostEffect.ShowError -> {
                            // A blank message from the effect is replaced with the stored generic
                            // error text. If that is also missing, no toast appears.
                            var msg = effect.message
                            if (msg.isBlank()) {
                                msg = getStoredString(this@MomentPostActivity, "public", "common_api_error_1") ?: ""
                            }
                            showToast(msg)
                        }
                    }
                }
            }
        }

        // Opens the picker right after creation. The resulting OpenImagePicker effect is handled
        // by the collector launched above.
        viewModel.handleIntent(MomentPostIntent.RequestImagePicker)

        setContent {
            AppTheme {
                // collectAsState recomposes the screen whenever the view model's state changes.
                val state = viewModel.state.collectAsState().value

                MomentPostScreen(
                    state = state,
                    onIntent = viewModel::handleIntent,
                    onBack = { finish() },
                )
            }
        }
    }

    private fun showToast(msg: String) {
        // Blank messages are dropped, so missing stored strings never produce an empty toast.
        if (msg.isBlank()) return

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
