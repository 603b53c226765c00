/*
 * Groups a DM page into whitelist, free-trial and regular rooms plus an optional companion;
 * firstRoom throws NoSuchElementException when rooms is empty.
 */
package app.model

data class ArtistDmPage(
    val whitelist: List<ArtistDmRoom>,
    val freeTrial: List<ArtistDmRoom>,
    val rooms: List<ArtistDmRoom>,
    val companion: ArtistCompanionRoom?,
) {
    /** Primeiro room pra auto-seleção. */
    val firstRoom: ArtistDmRoom get() = rooms.first()
}
