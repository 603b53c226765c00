/*
 * Immutable song card data: nullable catalogue IDs and URLs, plus required artist, title and
 * shared-by-artist flag.
 */
package app.model

data class MusicCardModel(
    val musicId: Long?,
    val isrc: String?,
    val appleId: String?,
    val spotifyId: String?,
    val applePreviewUrl: String?,
    val artworkUrl: String?,
    val songArtist: String,
    val title: String,
    val sharedByArtist: Boolean,
)
