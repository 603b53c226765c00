package app.model

/** アーティストの挨拶文。 */
data class ArtistGreeting(
    val code: String,
    val value: String
)
