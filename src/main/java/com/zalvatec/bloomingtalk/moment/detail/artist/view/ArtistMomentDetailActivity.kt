/*
 * Shows the detail screen for one moment, whose Long id comes from the launching intent. onCreate
 * checks the id, sets up the view model once, then draws its state with Compose and sends UI
 * actions back to dispatchIntent. One-shot effects from the view model are collected only while
 * the activity is started. They become toasts, keyboard hiding, a launch of the reply screen, or
 * finishing. That screen's result comes back as CommentAction.ApplyReplyResult with the comment id
 * and reply-count delta.
 */
package com.zalvatec.bloomingtalk.moment.detail.artist.view

import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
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
import com.zalvatec.bloomingtalk.moment.commentdetail.view.MomentCommentDetailActivity
import app.comment.action.CommentAction
import com.zalvatec.bloomingtalk.moment.detail.artist.viewmodel.ArtistMomentDetailViewModel
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.applyFontScale
import com.zalvatec.bloomingtalk.util.getStoredText
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import moment.comment.event.MomentCommentEvent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArtistMomentDetailActivity : ComponentActivity() {
    private val viewModel: ArtistMomentDetailViewModel by viewModel()
    private val eventBus: EventBus by inject()

    /**
     * Registered as a property initializer, so it exists before the activity is started, as the
     * Activity Result API requires. A result is dropped if it has no data intent, is not
     * RESULT_OK, or has a zero comment id.
     */
    private val commentDetailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data ?: return@registerForActivityResult
        if (result.resultCode != RESULT_OK) {
            return@registerForActivityResult
        }

        // 0L is the default when the extra is absent, so the check below treats a zero id as
        // missing.
        val commentId = data.getLongExtra("result_comment_id", 0L)
        val replyCountDelta = data.getIntExtra("result_reply_count_delta", 0)
        if (commentId == 0L) {
            return@registerForActivityResult
        }

        viewModel.dispatchIntent(CommentAction.ApplyReplyResult(commentId, replyCountDelta))
    }

    override fun attachBaseContext(newBase: Context) {
        // Every resource and text lookup in this activity goes through the context returned by
        // applyFontScale.
        super.attachBaseContext(newBase.applyFontScale())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true

        // An absent extra reads as 0L, and the activity then closes without setting content or
        // touching the view model.
        val momentId = intent.getLongExtra(EXTRA_MOMENT_ID, 0L)
        if (momentId == 0L) {
            finish()
            return
        }

        // The view model outlives configuration changes, so on recreation its momentId is already
        // set and the moment is not loaded again. Only a fresh view model, whose momentId is still
        // 0, gets setMomentId and then Load, in that order.
        if (viewModel.state.value.momentId == 0L) {
            viewModel.setMomentId(momentId)
            viewModel.dispatchIntent(CommentAction.Load)
        }

        // Back presses go to the view model instead of closing the screen; the activity closes
        // only when a Finish or MomentDeleted effect arrives.
        onBackPressedDispatcher.addCallback(this) {
            viewModel.dispatchIntent(CommentAction.Back)
        }

        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts on return, so
            // effects are not handled while it is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { event ->
                    when (event) {
                        is MomentCommentEvent.MomentDeleted -> {
                            // Publish even if the activity is torn down right after finishing
                            lifecycleScope.launch(NonCancellable) {
                                eventBus.publish(BusEvent.MomentDeleted)
                            }
                            finish()
                        }

                        is MomentCommentEvent.CommentDeleted -> {
                            val message = getStoredText(this@ArtistMomentDetailActivity, "moments", "moments_feed_toast_3")
                            showToast(message.orEmpty())
                        }

                        is MomentCommentEvent.CommentReported -> {
                            showToast("report success")
                        }

                        is MomentCommentEvent.PendingBlocked -> {
                            showToast(getStoredText(this@ArtistMomentDetailActivity, "moments", "moments_feed_text_19").orEmpty())
                        }

                        is MomentCommentEvent.ShowError -> {
                            // A blank message falls back to the stored generic error text. If that
                            // text is null, the empty string is passed on and showToast shows
                            // nothing.
                            val message = event.message.takeIf { !it.isBlank() }
                                ?: getStoredText(this@ArtistMomentDetailActivity, "public", "common_api_error_1")
                                .orEmpty()
                            showToast(message)
                        }

                        is MomentCommentEvent.HideKeyboard -> {
                            WindowCompat.getInsetsController(window, window.decorView)
                                .hide(WindowInsetsCompat.Type.ime())
                        }

                        is MomentCommentEvent.NavigateReplies -> {
                            // The result of this launch comes back through commentDetailLauncher
                            // above.
                            commentDetailLauncher.launch(
                                MomentCommentDetailActivity.newIntent(this@ArtistMomentDetailActivity, event.momentId, event.comment)
                            )
                        }

                        is MomentCommentEvent.Finish -> finish()
                    }
                }
            }
        }

        setContent {
            AppTheme {
                val state by viewModel.state.collectAsState()
                ArtistMomentDetailScreen(
                    state = state,
                    onIntent = viewModel::dispatchIntent,
                )
            }
        }
    }

    /**
     * Blank messages are skipped, so a stored text that is missing or empty produces no toast
     * instead of an empty one.
     */
    private fun showToast(message: String) {
        if (message.isBlank()) {
            return
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val EXTRA_MOMENT_ID = "extra_moment_id"

        /**
         * Puts the id under the same key that onCreate reads; an id of 0 makes the activity finish
         * at once.
         */
        fun createIntent(context: Context, momentId: Long): Intent {
            return Intent(context, ArtistMomentDetailActivity::class.java).apply {
                putExtra(EXTRA_MOMENT_ID, momentId)
            }
        }
    }
}
