/*
 * Pairs an artist name with a channel id that may be null.
 */
package app.model

data class ArtistModel(
    val name: String,
    val channelId: String?
)
