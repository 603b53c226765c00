// Stands in for Spotify's App Remote SDK (com.spotify.android:app-remote, served by no registry here). No Spotify app
// runs on this machine: connect() looks for the Spotify app's package as the SDK does and fails when it is not
// installed. With the package present, the player keeps its queue, position and pause state here and reports each
// change to its subscribers. It knows no catalog, so a track carries only its uri.
package com.spotify.android.appremote.api

import android.content.Context
import com.spotify.protocol.client.Subscription
import com.spotify.protocol.types.Artist
import com.spotify.protocol.types.PlayerState
import com.spotify.protocol.types.Track

/** With no Spotify app to authorise against, the client id, redirect uri and auth-view choice are not used. */
class ConnectionParams private constructor() {
    class Builder(clientId: String) {
        fun setRedirectUri(uri: String) = this
        fun showAuthView(show: Boolean) = this
        fun build() = ConnectionParams()
    }
}

interface Connector {
    interface ConnectionListener {
        fun onConnected(spotifyAppRemote: SpotifyAppRemote)
        fun onFailure(error: Throwable)
    }
}

class SpotifyAppRemote private constructor() {
    val playerApi = PlayerApi()
    val isConnected = true

    companion object {
        private const val SPOTIFY_PACKAGE = "com.spotify.music"

        @JvmStatic
        fun connect(context: Context, params: ConnectionParams, listener: Connector.ConnectionListener) {
            if (runCatching { context.packageManager.getPackageInfo(SPOTIFY_PACKAGE, 0) }.isSuccess) listener.onConnected(SpotifyAppRemote())
            else listener.onFailure(IllegalStateException("CouldNotFindSpotifyApp"))
        }
    }
}

class PlayerApi internal constructor() {
    private val queue = mutableListOf<String>()
    private var index = -1
    private var paused = true
    private val subscriptions = mutableListOf<Subscription<PlayerState>>()

    private fun state() = PlayerState(queue.getOrNull(index)?.let { Track("", it, Artist("")) }, paused)
    private fun publish() = state().let { s -> subscriptions.forEach { it.deliver(s) } }

    fun play(uri: String) { queue.clear(); queue.add(uri); index = 0; paused = false; publish() }
    fun queue(uri: String) { queue.add(uri) }
    fun pause() { paused = true; publish() }
    fun resume() { if (index >= 0) { paused = false; publish() } }
    fun skipNext() { if (index < queue.size - 1) { index++; paused = false; publish() } }
    fun skipPrevious() { if (index > 0) index--; if (index >= 0) { paused = false; publish() } }
    fun subscribeToPlayerState(): Subscription<PlayerState> =
        Subscription<PlayerState>().also { subscriptions.add(it); it.deliver(state()) }
}
