package app.onboarding

import app.model.OnboardingArtist

/** State for the artist selection screen. */
data class ArtistSelectionState(
    val inviteCode: String? = null,
    val allArtists: List<OnboardingArtist> = emptyList(),
    val groups: List<String> = emptyList(),
    val selectedGroup: String? = null,
    val visibleArtists: List<OnboardingArtist> = emptyList(),
    val selectedArtistId: Long? = null,
    val hasScrolled: Boolean = false,
) {
    /**
     * Group choice is offered only when there are at least two groups.
     */
    val hasMultipleGroups get() = groups.size > 1

    /**
     * Hides once scrolled; 7 visible artists show the hint, 6 do not.
     */
    val shouldShowScrollHint get() =
        !hasScrolled && visibleArtists.size > SCROLL_HINT_MIN_ARTISTS

    companion object {
        /** The scroll hint shows only when more artists than this are visible. */
        private const val SCROLL_HINT_MIN_ARTISTS = 6
    }
}
