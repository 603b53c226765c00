/*
 * Shows the call history for the CallParams passed in its launch intent, and closes at once if
 * there are none. It hands the channel name to the view model, asks it to load, and draws
 * CallHistoryScreen from the view model's state. One-off effects are collected while the screen is
 * started: a playback effect opens CallActivity, and a toast effect shows a localized message.
 */
package com.zalvatec.bloomingtalk.fancall.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.call2.CallParams
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.fancall.view.CallActivity
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class CallHistoryActivity : BaseComposeActivity() {

    private val viewModel: CallHistoryViewModel by viewModel()

    companion object {
        private const val EXTRA_PARAMS = "call_params"

        // onCreate reads this same key back with getSerializableExtra, so the two must stay in
        // step.
        fun createIntent(context: Context, params: CallParams): Intent =
            Intent(context, CallHistoryActivity::class.java).apply {
                putExtra(EXTRA_PARAMS, params)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val params = intent.getSerializableExtra(EXTRA_PARAMS) as? CallParams
        // The safe cast turns a missing or wrong-typed extra into null, which ends the screen
        // here.
        if (params == null) { finish(); return }

        // This is set before the Load intent below is handled.
        viewModel.channelName = params.channelName

        lifecycleScope.launch {
            // Collection stops when the activity stops and restarts when it is started again, so
            // effects are not acted on in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        is HistoryEffect.OpenPlayback -> {
                            // copy keeps every original field, such as the channel and artist, and
                            // overlays only the playback fields from the effect.
                            val featureParams = params.copy(
                                playUrl = effect.url,
                                playSeconds = effect.seconds,
                                playIsVideo = effect.isVideo,
                                playStartedAtMs = effect.startedAtMs,
                                playSessionId = effect.sessionId,
                            )
                            startActivity(
                                CallActivity.createIntent(
                                    this@CallHistoryActivity, featureParams
                                )
                            )
                        }
                        is HistoryEffect.ShowToast -> {
                            val (id, arg) = effect.messageKey
                            // orEmpty stops a null lookup from reaching the toast.
                            val message = LocalizedStrings.localize(this@CallHistoryActivity, id, arg).orEmpty()
                            Toast.makeText(this@CallHistoryActivity, message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }

        // This runs on every onCreate, so a recreated activity loads again.
        viewModel.handleIntent(HistoryIntent.Load)

        setContent {
            AppTheme {
                val state by viewModel.state.collectAsState()
                CallHistoryScreen(
                    state = state,
                    artistName = params.artistName,
                    onIntent = viewModel::handleIntent,
                    onBack = { finish() },
                )
            }
        }
    }
}
