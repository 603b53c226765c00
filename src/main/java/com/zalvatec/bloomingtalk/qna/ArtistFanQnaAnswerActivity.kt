/*
 * Shows a screen where the user writes an answer to a question and asks the view model to check
 * it. A passed check opens the generation screen, and a successful result from that screen is
 * handed back to this activity's caller. The extras written by createIntent are read once in
 * onCreate, then passed both to the Compose screen and to the generation intent. The view model's
 * loading flag drives the submitting state, and its event flow decides whether to launch
 * generation or show a toast.
 */
package com.zalvatec.bloomingtalk.qna

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.view.WindowCompat
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.applyFontScale
import com.zalvatec.bloomingtalk.util.getStoredString
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArtistFanQnaAnswerActivity : ComponentActivity() {

    private val viewModel: ArtistFanQnaAnswerViewModel by viewModel()

    // Passes a successful generation result back to the caller and closes this screen.
    private val generateLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK, result.data)
            // A cancelled or failed generation leaves this screen open, so the user can edit the
            // answer and submit again.
            finish()
        }
    }

    override fun attachBaseContext(newBase: android.content.Context) {
        // Passes the incoming context through applyFontScale before attaching it, so resources
        // this activity resolves go through the returned context.
        super.attachBaseContext(newBase.applyFontScale())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars, so the composed screen has to handle the
        // insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Missing extras fall back to 0, 0 and an empty question instead of failing, although
        // createIntent always sets all three.
        val itemId = intent.getLongExtra(EXTRA_ITEM_ID, 0L)
        val memberCount = intent.getIntExtra(EXTRA_MEMBER_COUNT, 0)
        val question = intent.getStringExtra(EXTRA_QUESTION).orEmpty()

        setContent {
            AppTheme {
                val isLoading by viewModel.isLoading.collectAsState()

                // Keyed on Unit, so the event collector starts once when this content enters
                // composition and is not restarted on recomposition.
                LaunchedEffect(Unit) {
                    viewModel.event.collect { evt ->
                        when (evt) {
                            is QnaAnswerState.PassedCheck -> {
                                generateLauncher.launch(
                                    ArtistFanQnaGenerateActivity.newIntent(
                                        context = this@ArtistFanQnaAnswerActivity,
                                        itemId = itemId,
                                        answer = evt.answer,
                                        memberCount = memberCount
                                    )
                                )
                            }
                            // The "error_msg_sensitive" text is shown as a short toast, and the
                            // user stays on this screen without any navigation.
                            QnaAnswerState.QnaAnswerChecking -> {
                                Toast.makeText(
                                    this@ArtistFanQnaAnswerActivity,
                                    this@ArtistFanQnaAnswerActivity.getStoredString("global", "error_msg_sensitive"),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            else -> {}
                        }
                    }
                }

                ArtistFanQnaAnswerScreen(
                    receiverCount = memberCount,
                    questionCode = question,
                    isSubmitting = isLoading,
                    onClose = { finish() },
                    onSubmit = { answer ->
                        viewModel.submitAnswer(answer)
                    }
                )
            }
        }
    }

    /**
     * The extra keys are private, so createIntent is the only way for outside code to build an
     * intent that onCreate can read.
     */
    companion object {
        private const val EXTRA_ITEM_ID = "extra_item_id"
        private const val EXTRA_MEMBER_COUNT = "extra_member_count"
        private const val EXTRA_QUESTION = "extra_question"

        fun createIntent(
            context: Context,
            itemId: Long,
            memberCount: Int,
            question: String
        ): Intent {
            return Intent(context, ArtistFanQnaAnswerActivity::class.java).apply {
                putExtra(EXTRA_ITEM_ID, itemId)
                putExtra(EXTRA_MEMBER_COUNT, memberCount)
                putExtra(EXTRA_QUESTION, question)
            }
        }
    }
}
