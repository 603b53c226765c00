// Stands in for the Spotify App Remote SDK's player types (see SpotifyAppRemote.kt): the fields the app reads.
package com.spotify.protocol.types

data class Artist(val name: String)

data class Track(val name: String, val uri: String, val artist: Artist)

data class PlayerState(val track: Track?, val isPaused: Boolean)
