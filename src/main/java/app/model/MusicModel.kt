package app.model

/**
 * Unlike MusicCardModel, the Spotify URI and preview URL here are required.
 */
data class MusicModel(val id: Long?, val spotifyUri: String, val appleId: String?, val previewUrl: String, val artistName: String, val musicTitle: String, val imageUrl: String?)
