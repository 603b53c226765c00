/*
 * Shows one moment comment in a detail screen and hands the result back to the screen that opened
 * it. It reads a moment id and comment from the launch extras and closes at once if either is
 * missing. Otherwise it sets up the view model once and sends back presses to it as a Back action.
 * While the activity is at least STARTED, it collects one-off view-model effects to show toasts,
 * hide the keyboard or finish with a result, and it draws the Compose screen from the view model's
 * state.
 */
package com.zalvatec.bloomingtalk.moment.commentdetail.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import commentscreen.ScreenAction as MomentCommentDetailIntent
import com.zalvatec.bloomingtalk.moment.commentdetail.viewmodel.MomentCommentDetailViewModel
import com.zalvatec.bloomingtalk.moment.common.MomentCommentArgs
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.getStoredString as getStoredMessage
import com.zalvatec.bloomingtalk.util.withFontScale
import comment.CommentEvent
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MomentCommentDetailActivity : ComponentActivity() {
    companion object {
        private const val EXTRA_MOMENT_ID = "extra_moment_id"
        private const val EXTRA_COMMENT = "extra_comment"

        /**
         * Public result keys that the caller of newIntent reads after a Finish effect returns
         * RESULT_OK.
         */
        const val RESULT_COMMENT_ID = "result_comment_id"
        const val RESULT_REPLY_COUNT_DELTA = "result_reply_count_delta"

        /**
         * Packs the comment with toBundle; onCreate unpacks it with MomentCommentArgs.fromBundle,
         * so both sides must agree on that bundle layout.
         */
        fun newIntent(context: Context, momentId: Long, comment: MomentCommentArgs): Intent {
            return Intent(context, MomentCommentDetailActivity::class.java).apply {
                putExtra(EXTRA_MOMENT_ID, momentId)
                putExtra(EXTRA_COMMENT, comment.toBundle())
            }
        }
    }

    private val viewModel by viewModel<MomentCommentDetailViewModel>()

    /**
     * Wraps the base context before any resources are resolved, so the whole activity uses the
     * adjusted font scale.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase.withFontScale())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 0L is the default for an absent extra, so an id of 0 is treated the same as a missing
        // one.
        val momentId = intent.getLongExtra(EXTRA_MOMENT_ID, 0L)
        val comment = MomentCommentArgs.fromBundle(intent.getBundleExtra(EXTRA_COMMENT))
        if (momentId == 0L || comment == null) {
            // No result is set here, so the caller sees Android's default RESULT_CANCELED.
            finish()
            return
        }

        // Initialize only while the view model holds no parent comment yet
        if (viewModel.state.value.parent == null) {
            // The view model outlives configuration changes, so a recreated activity whose state
            // already has a parent skips this initialize-and-Load step.
            viewModel.initialize(momentId, comment)
            viewModel.dispatch(MomentCommentDetailIntent.Load)
        }

        onBackPressedDispatcher.addCallback(this) {
            // Back does not finish the activity directly; it closes only when the view model emits
            // Finish.
            viewModel.dispatch(MomentCommentDetailIntent.Back)
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { event ->
                    when (event) {
                        is CommentEvent.Finish -> {
                            // The caller gets the comment id and the change in its reply count,
                            // for example 2 after two replies were added.
                            setResult(
                                RESULT_OK,
                                Intent()
                                    .putExtra(RESULT_COMMENT_ID, event.commentId)
                                    .putExtra(RESULT_REPLY_COUNT_DELTA, event.replyCountDelta)
                            )
                            finish()
                        }
                        is CommentEvent.ShowError -> {
                            showToast(
                                event.message.ifBlank {
                                    // A blank error message falls back to a stored text; if none
                                    // is stored, the empty string is dropped by showToast.
                                    getStoredMessage("public", "common_api_error_1") ?: ""
                                }
                            )
                        }
                        is CommentEvent.HideKeyboard -> {
                            WindowCompat.getInsetsController(
                                window,
                                window.decorView
                            ).hide(
                                WindowInsetsCompat.Type.ime()
                            )
                        }
                        is CommentEvent.CommentDeleted -> {
                            showToast(
                                getStoredMessage("moments", "moments_feed_toast_3") ?: ""
                            )
                        }
                        is CommentEvent.CommentReported -> {
                            showToast("report success")
                        }
                    }
                }
            }
        }

        setContent {
            AppTheme {
                // collectAsState recomposes the screen each time the view model emits a new state.
                val state = viewModel.state.collectAsState().value
                MomentCommentDetailScreen(
                    state = state,
                    onIntent = viewModel::dispatch
                )
            }
        }
    }

    private fun showToast(message: String) {
        // Blank messages, including missing stored strings, show no toast at all.
        if (message.isBlank()) return
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
