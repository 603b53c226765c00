/*
 * Hosts the QnA reply generation screen. It reads the item id, answer and member count from its
 * launch intent and passes them to the view model's sendAnswer before any UI is set. It then
 * renders ScreenContent inside AppTheme. Callers build the intent with newIntent and read the sent
 * count back under RESULT_SENT_COUNT.
 */
package com.zalvatec.bloomingtalk.qna

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.applyFontScale
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * QnA 답변 생성 화면.
 * 멤버별 답변을 수정한 뒤 발송하고, 발송 수를 결과로 돌려준다.
 */
class ArtistFanQnaGenerateActivity : ComponentActivity() {

    /**
     * Resolved lazily through Koin; internal so ScreenContent and the collectors can read its
     * flows and call it.
     */
    internal val viewModel: ArtistFanQnaGenerateViewModel by viewModel()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase.applyFontScale())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws edge to edge, so the composed screen must handle the system bar insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Missing extras fall back to 0, an empty answer and 0 members instead of failing.
        val itemId = intent.getLongExtra(EXTRA_ITEM_ID, 0L)
        val answer = intent.getStringExtra(EXTRA_ANSWER).orEmpty()
        val memberCount = intent.getIntExtra(EXTRA_MEMBER_COUNT, 0)

        viewModel.sendAnswer(itemId, answer, memberCount)

        setContent {
            AppTheme { ScreenContent(this).Content() }
        }
    }

    companion object {
        private const val EXTRA_ITEM_ID = "extra_item_id"
        private const val EXTRA_ANSWER = "extra_answer"
        private const val EXTRA_MEMBER_COUNT = "extra_member_count"

        /**
         * Public key so the launching screen can read the sent count from the result intent.
         */
        const val RESULT_SENT_COUNT = "result_sent_count"

        /**
         * Writes the same private keys that onCreate reads.
         */
        fun newIntent(
            context: Context,
            itemId: Long,
            answer: String,
            memberCount: Int,
        ): Intent = Intent(context, ArtistFanQnaGenerateActivity::class.java).apply {
            putExtra(EXTRA_ITEM_ID, itemId)
            putExtra(EXTRA_ANSWER, answer)
            putExtra(EXTRA_MEMBER_COUNT, memberCount)
        }
    }
}
