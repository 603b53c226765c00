/*
 * Wraps one shared Spotify App Remote connection. connect stores the remote, and every player call
 * goes through it, so each call is skipped while the remote is null. The playing flag is kept up
 * to date by play, pause and resume calls and by player-state events, and subscribeToPlayPause
 * toggles based on it. getInstance hands out one instance built on the application context.
 */
package com.zalvatec.bloomingtalk.spotify

import android.content.Context
import app.model.MusicModel
import com.spotify.android.appremote.api.ConnectionParams
import com.spotify.android.appremote.api.Connector
import com.spotify.android.appremote.api.SpotifyAppRemote
import com.spotify.protocol.types.Track

/**
 * The app's one connection to the Spotify app (App Remote SDK), shared by the floating player.
 * Calls made while not connected do nothing.
 */
class SpotifyClient private constructor(private val context: Context) {

    /**
     * This is null until a connection succeeds, and it goes back to null when a failure is
     * reported.
     */
    private var remote: SpotifyAppRemote? = null
    private var onTerminated: (() -> Unit)? = null
    /**
     * This is the client's own record of playback; it is used for toggling, not read back from
     * Spotify.
     */
    private var playing = false

    fun isConnected(): Boolean = remote?.isConnected == true

    fun connect(onConnected: () -> Unit, onFailed: () -> Unit) {
        // When already connected, onConnected runs at once and no new connection is requested.
        if (isConnected()) return onConnected()
        val params = ConnectionParams.Builder(CLIENT_ID).setRedirectUri(REDIRECT_URI).showAuthView(true).build()
        SpotifyAppRemote.connect(context, params, object : Connector.ConnectionListener {
            override fun onConnected(spotifyAppRemote: SpotifyAppRemote) {
                remote = spotifyAppRemote
                onConnected()
            }

            // A failure after a connection was made means the connection ended.
            override fun onFailure(error: Throwable) {
                // A stored remote means a connection had succeeded, so the failure is reported to
                // the termination callback instead of onFailed.
                val wasConnected = remote != null
                remote = null
                if (wasConnected) onTerminated?.invoke() else onFailed()
            }
        })
    }

    fun setOnConnectionTerminated(callback: (() -> Unit)?) {
        onTerminated = callback
    }

    fun subscribeToTrackUpdates(onTrack: (Track) -> Unit) {
        // Each call opens a new player-state subscription. Updates without a track are skipped.
        remote?.playerApi?.subscribeToPlayerState()?.setEventCallback { state -> state.track?.let(onTrack) }
    }

    fun subscribeToPlayStateChange(onChange: (Boolean) -> Unit) {
        remote?.playerApi?.subscribeToPlayerState()?.setEventCallback { state ->
            playing = !state.isPaused
            onChange(playing)
        }
    }

    fun playUri(uri: String) {
        // The elvis returns only when there is no remote, and then playing stays as it was.
        remote?.playerApi?.play(uri) ?: return
        playing = true
    }

    fun queueTracks(tracks: List<MusicModel>) {
        // Each track is queued as spotify:track: followed by its spotifyUri. With no remote, the
        // loop queues nothing.
        tracks.forEach { remote?.playerApi?.queue("spotify:track:${it.spotifyUri}") }
    }

    fun skipToNext() {
        remote?.playerApi?.skipNext()
    }

    fun seekToStart() {
        remote?.playerApi?.skipPrevious()
    }

    fun setPlaying(play: Boolean) {
        // This pauses or resumes with callbacks that do nothing.
        if (play) subscribeToResume { } else subscribeToPause { }
    }

    fun subscribeToPause(onPaused: () -> Unit) {
        remote?.playerApi?.pause() ?: return
        playing = false
        onPaused()
    }

    fun subscribeToResume(onResumed: () -> Unit) {
        remote?.playerApi?.resume() ?: return
        playing = true
        onResumed()
    }

    fun subscribeToPlayPause(onPause: () -> Unit, onResume: () -> Unit) {
        // For example, with playing true this pauses and calls onPause.
        if (playing) subscribeToPause(onPause) else subscribeToResume(onResume)
    }

    companion object {
        private const val CLIENT_ID = "YOUR_SPOTIFY_CLIENT_ID"
        private const val REDIRECT_URI = "chatapp://spotify"

        @Volatile
        private var instance: SpotifyClient? = null

        fun getInstance(context: Context): SpotifyClient =
            instance ?: synchronized(this) {
                instance ?: SpotifyClient(context.applicationContext).also { instance = it }
            }
    }
}
