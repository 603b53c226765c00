/*
 * Shows the fan Q&A list in Compose from the view model's state flow and opens the answer screen
 * for the chosen item. The answer screen is started for a result. On RESULT_OK the inbox is
 * fetched again and a toast reports how many receivers the reply went to. Font scaling is applied
 * to the base context before any resources load.
 */
package com.zalvatec.bloomingtalk.qna

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.model.FanQnaItem
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.withFontScale
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArtistFanQnaActivity : ComponentActivity() {

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, ArtistFanQnaActivity::class.java)
    }

    /**
     * Koin resolves the view model lazily on first access.
     */
    private val viewModel: ArtistFanQnaViewModel2 by viewModel()

    /**
     * The launcher is registered in a property initializer, so registration happens before the
     * activity is started, which the Activity Result API requires.
     */
    private val answerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                viewModel.fetchInbox()
                // A missing extra or null result data both give a count of 0.
                val sentCount = result.data?.getIntExtra("result_sent_count", 0) ?: 0
                Toast.makeText(
                    this,
                    getStoredString(
                        "group_d_m",
                        "group_dm_4_toast",
                        mapOf("receiver_count" to sentCount.toString()),
                    ),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the context here means the scaled configuration is in place before setContent
        // inflates anything.
        super.attachBaseContext(newBase.withFontScale())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                // collectAsState recomposes the screen each time the view model emits a new list.
                val qnaItems by viewModel.qnaItems.collectAsState()

                showArtistFanQnaScreen(
                    list = qnaItems,
                    onBack = { finish() },
                    onReply = { item -> openAnswer(item) },
                )
            }
        }
    }

    private fun openAnswer(item: FanQnaItem) {
        answerLauncher.launch(
            ArtistFanQnaAnswerActivity.createIntent(
                context = this,
                itemId = item.id,
                memberCount = item.memberCount,
                question = item.representativeQuestion,
            )
        )
    }
}
