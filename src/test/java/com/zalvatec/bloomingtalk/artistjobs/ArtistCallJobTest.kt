/*
 * Drives a companion voice call from start to finish. A VoiceFront in front of the session's
 * backend is made the app's server, and the shadowed microphone is fed a synthetic tone in real
 * time. The ArtistCallViewModel then connects, waits for a transcript turn, ends the call and
 * uploads its WAV recording, which the front must be seen forwarding.
 */
package com.zalvatec.bloomingtalk.artistjobs

import com.zalvatec.bloomingtalk.call.ArtistCallViewModel
import com.zalvatec.bloomingtalk.call.CallState
import com.zalvatec.bloomingtalk.util.writeWavHeader
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord
import stubs.backend.VoiceFront
import java.io.File
import kotlin.math.sin

/** The companion voice call streams the microphone over the websocket, plays the answer, and uploads the recording. */
@RunWith(RobolectricTestRunner::class)
class ArtistCallJobTest {
    private val s = ArtistSession()
    private val front = VoiceFront(s.backend)

    @After
    fun stop() { ShadowAudioRecord.clearSource(); front.stop(); s.stop() }

    @Test
    fun aVoiceCallTalksToTheCompanionAndUploadsTheRecording() {
        System.setProperty("bloomingtalk.server", front.start())
        var t = 0
        // A steady 440 Hz tone at 16 kHz stands in for the artist's voice.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = (6000 * sin(2 * Math.PI * 440 * t++ / 16000)).toInt().toShort()
                // Sleeping for the length of the chunk paces the source at real time; for example,
                // 1600 samples sleep 100 ms at 16 kHz.
                Thread.sleep(sizeInShorts * 1000L / 16000)
                return sizeInShorts
            }
        })
        val vm = s.get<ArtistCallViewModel>()
        // The recording starts with a WAV header at 16000 Hz. After endCall it is checked to hold
        // more than 16000 bytes.
        val recording = File(s.app.filesDir, "call.wav").also { writeWavHeader(it, 16000) }
        vm.userVoiceFile = recording
        vm.startCall("companion_${s.artistId}")
        s.await("the connected call") { vm.callState.value == CallState.CONNECTED }
        s.await("the companion's turn") { vm.hadTranscriptInput }
        vm.endCall()
        assertTrue(recording.length() > 16000)
        vm.uploadAudio(recording)
        s.await("the upload") { front.forwarded.any { it.contains("companion-call-session/voice-companion_${s.artistId}") } }
    }
}
