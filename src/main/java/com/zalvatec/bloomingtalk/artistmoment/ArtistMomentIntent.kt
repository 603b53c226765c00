/*
 * Inputs the screen sends upward: list loading (refresh, retry, reaching the end), opening a
 * moment or the add flow, and the menu and delete-confirmation steps.
 */
package com.zalvatec.bloomingtalk.artistmoment

import app.model.MomentModel as Moment

sealed interface ArtistMomentIntent {
    data object Refresh : ArtistMomentIntent

    data object Retry : ArtistMomentIntent

    data object ReachEnd : ArtistMomentIntent

    data object ClickAdd : ArtistMomentIntent

    data class ClickMoment(
        val moment: Moment,
    ) : ArtistMomentIntent

    data class ClickMenu(
        val moment: Moment,
    ) : ArtistMomentIntent

    data object CloseMenu : ArtistMomentIntent

    /**
     * Carries no moment, so the delete target must come from state set earlier.
     */
    data object ClickDelete : ArtistMomentIntent

    data object ConfirmDelete : ArtistMomentIntent

    data object CancelDelete : ArtistMomentIntent
}
