// Stands in for the Spotify App Remote SDK's Subscription (see SpotifyAppRemote.kt): the last event is kept and
// handed to a callback set later, as the SDK replays the current state to a new subscriber.
package com.spotify.protocol.client

class Subscription<T> {
    fun interface EventCallback<T> { fun onEvent(data: T) }

    private var callback: EventCallback<T>? = null
    private var last: T? = null

    fun setEventCallback(callback: EventCallback<T>): Subscription<T> {
        this.callback = callback
        last?.let { callback.onEvent(it) }
        return this
    }

    fun deliver(data: T) { last = data; callback?.onEvent(data) }
}
