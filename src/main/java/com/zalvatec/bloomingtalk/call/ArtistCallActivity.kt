/*
 * Runs a call for the channel passed in the intent. In onCreate it initialises AudioDataManager
 * and the view model's audio routing, writes WAV headers into three files in app storage, hands
 * the artist and user files to AudioDataManager and the view model, and only then starts the call.
 * The Compose content reads four view-model flows to drive ArtistCallScreen. Ending the call and
 * pressing back take the same path: end the call, pass both recordings to FileHelper for mixing
 * and upload, set RESULT_OK only when transcript input occurred, then finish.
 */
package com.zalvatec.bloomingtalk.call

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.zalvatec.bloomingtalk.fancall.audio.AudioDataManager
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.FileHelper
import com.zalvatec.bloomingtalk.util.withFontScale
import com.zalvatec.bloomingtalk.util.writeWavHeader
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

class ArtistCallActivity : ComponentActivity() {

    /**
     * A missing extra becomes an empty string, which still reaches startCall.
     */
    private val channel: String by lazy { intent.getStringExtra(EXTRA_CHANNEL) ?: "" }
    private val artistName: String by lazy { intent.getStringExtra(EXTRA_ARTIST_NAME) ?: "" }
    private val viewModel: ArtistCallViewModel by viewModel()

    /**
     * These names are fixed, so every launch of this activity uses the same four paths under
     * filesDir.
     */
    private val userVoiceFile: File by lazy { File(filesDir, "artistCallUserVoice.wav") }
    private val artistAudioFile: File by lazy { File(filesDir, "artistCallArtistAudio.wav") }
    private val mixedAudioFile: File by lazy { File(filesDir, "artistCallMixedAudio.wav") }
    private val convertedM4AFile: File by lazy { File(filesDir, "artistCallMixed.m4a") }
    private val fileHelper: FileHelper by lazy { FileHelper(this) }

    companion object {
        const val EXTRA_CHANNEL = "channel"
        const val EXTRA_ARTIST_NAME = "artist_name"
    }

    /**
     * The intent has no extras, so callers learn only whether the result was RESULT_OK.
     */
    private fun getResultIntent() = Intent()

    // Mixes the recorded audio files and uploads the result
    private fun processRecordings() {
        // The callback ignores its second argument and uploads whatever file it receives.
        fileHelper.mergeAudioFiles(
            file1 = userVoiceFile,
            file2 = artistAudioFile,
            outputFile = mixedAudioFile,
            convertedM4AFile = convertedM4AFile
        ) { file, _ ->
            viewModel.uploadAudio(file)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the context here applies the font scale before any resources are loaded.
        super.attachBaseContext(newBase.withFontScale())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ── Initialize AudioDataManager ──────────────────────────────────────
        AudioDataManager.init(this)
        viewModel.configureAudioRouting()
        // Write WAV headers for user voice, artist audio, and mixed audio files
        writeWavHeader(userVoiceFile, 16000)
        writeWavHeader(artistAudioFile, 16000)
        writeWavHeader(mixedAudioFile, 16000)

        // Both file hand-offs come before startCall, so the call begins with its targets already
        // set.
        AudioDataManager.artistAudioFile = artistAudioFile

        viewModel.userVoiceFile = userVoiceFile
        viewModel.startCall(channel)

        setContent {
            AppTheme {
                // Each collectAsState recomposes the screen whenever its flow emits.
                val callState by viewModel.callState.collectAsState()
                val isConnected by viewModel.isMicMuted.collectAsState()
                val isMuted by viewModel.isAiSpeaking.collectAsState()
                val statusText by viewModel.transcriptOutput.collectAsState()

                // isMicOn is the negation of isMicMuted, isIncomingCall takes isAiSpeaking, and
                // artistImageRes receives the artist name string.
                ArtistCallScreen(
                    this@ArtistCallActivity,
                    artistImageRes = artistName,
                    callState = callState,
                    isMicOn = !isConnected,
                    isIncomingCall = isMuted,
                    gptVoiceOutputBuffer = statusText,
                    onEndCallClick = {
                        viewModel.endCall()
                        processRecordings()

                        if (viewModel.hadTranscriptInput) {
                            // Without transcript input no result is set, so the caller gets the
                            // default RESULT_CANCELED.
                            setResult(Activity.RESULT_OK, getResultIntent())
                        }
                        finish()
                    },
                    onBackClick = {
                        viewModel.endCall()
                        processRecordings()

                        if (viewModel.hadTranscriptInput) {
                            // This branch repeats the end-call branch exactly.
                            setResult(
                                Activity.RESULT_OK,
                                getResultIntent()
                            )
                        }
                        finish()
                    },
                    onMicClick = { viewModel.toggleMicMute() },
                )
            }
        }
    }
}
