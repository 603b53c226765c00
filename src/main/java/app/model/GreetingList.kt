package app.model

/**
 * Replaces every greeting with the same code by [greeting]; when [groupMatches] is set,
 * the matching entries are moved to the front of the list.
 */
fun List<ArtistGreeting>.replaceGreeting(
    greeting: ArtistGreeting,
    groupMatches: Boolean
): List<ArtistGreeting> {
    // Order is kept: codes [A, B, A] with greeting A become [G, B, G], and [G, G, B] when grouped.
    val replaced = map { if (it.code == greeting.code) greeting else it }
    if (groupMatches) {
        val matching = replaced.filter { it.code == greeting.code }
        val remaining = replaced.filter { it.code != greeting.code }
        return matching + remaining
    }
    return replaced
}
