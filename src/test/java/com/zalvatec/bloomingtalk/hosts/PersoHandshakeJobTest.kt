/*
 * Checks the SDP offer that PersoWebRtcClient builds and how connect ends when no media ever
 * arrives. The connect callback receives the local offer, records it and returns a crafted answer.
 * The test then reads the offer's media sections and recvonly lines. It expects connect to throw a
 * readiness timeout reporting no track and no data channel.
 */
package com.zalvatec.bloomingtalk.hosts

import android.app.Application
import com.zalvatec.bloomingtalk.perso.InboundSummary
import com.zalvatec.bloomingtalk.perso.PersoWebRtcClient
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.webrtc.AudioTrack
import org.webrtc.EglBase
import org.webrtc.VideoTrack

/**
 * Without the native WebRTC library the Perso client still offers its receive-only
 * audio/video and message channel, takes the server's answer, and then gives up cleanly (no media here).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PersoHandshakeJobTest {
    @Test
    fun offersReceiveOnlyMediaAndEndsWithoutMedia() = runBlocking {
        // A dynamic proxy satisfies the EglBase interface with every method returning null, so the
        // client gets an EglBase without any real EGL context.
        val egl = Proxy.newProxyInstance(EglBase::class.java.classLoader, arrayOf(EglBase::class.java)) { _, _, _ -> null } as EglBase
        // Every listener callback is empty; results are read only from the recorded offer and the
        // thrown exception.
        val client = PersoWebRtcClient(RuntimeEnvironment.getApplication(), egl, object : PersoWebRtcClient.PersoListener {
            override fun onVideoTrack(track: VideoTrack) {}
            override fun onAudioTrack(track: AudioTrack) {}
            override fun onError(message: String) {}
            override fun onServerError(code: String) {}
            override fun onSpeakingChanged(speaking: Boolean) {}
            override fun onStats(summary: InboundSummary) {}
        })
        var offer = ""
        val failure = runCatching {
            // The answer changes the DTLS role from actpass to active and appends one host
            // candidate line ending in CRLF, giving the client a complete remote answer to apply.
            client.connect(emptyList()) { sdp -> offer = sdp; sdp.replace("a=setup:actpass", "a=setup:active") + "a=candidate:1 1 udp 1 10.0.0.1 3478 typ host\r\n" }
        }.exceptionOrNull()

        // Takes the first token of each m= line, so the sections must come in the order
        // application, audio, video.
        assertEquals(listOf("m=application", "m=audio", "m=video"), offer.lines().filter { it.startsWith("m=") }.map { it.substringBefore(' ') })
        assertEquals(2, offer.lines().count { it == "a=recvonly" })
        // The failure message doubles as the assertion message, showing the actual text if the
        // prefix differs. The !! fails with a NullPointerException if connect returned without
        // throwing.
        assertTrue(failure?.message, failure?.message!!.startsWith("Perso readiness timeout (track=false, dc=false"))
    }
}
