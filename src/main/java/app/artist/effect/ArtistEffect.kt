/*
 * Sealed set of effects carrying a membership suggestion to open, an added artist's name for a
 * toast, or a bare error.
 */
package app.artist.effect

import app.model.MembershipSuggestionModel

sealed class ArtistEffect {
    data class OpenMembership(val artist: MembershipSuggestionModel) : ArtistEffect()
    data class ShowAddedToast(val artistName: String) : ArtistEffect()
    data object ShowError : ArtistEffect()
}
