/*
 * Holds one music search result; only songArtist and title are non-null.
 */
package app.model

data class MusicSearchItemModel(
    val songArtist: String,
    val title: String,
    val appleId: String?,
    val spotifyId: String?,
    val applePreviewUrl: String?,
    val isrc: String?,
    val artworkUrl: String?,
)
