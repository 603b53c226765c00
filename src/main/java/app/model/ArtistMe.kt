/*
 * Holds an artist's own profile text, optional image and greeting list.
 */
package app.model

data class ArtistMe(
    val id: Long,
    val name: String,
    val profileText: String,
    val profileImage: String?,
    val greetings: List<ArtistGreeting>
)
