/*
 * User actions the artist's own page can send: profile and settings clicks, greeting selection,
 * and editing, saving, defaulting or closing a greeting draft.
 */
package com.zalvatec.bloomingtalk.artistme

import app.model.ArtistGreeting

sealed interface ArtistMeIntent {
    data object ClickProfile : ArtistMeIntent

    data object Shown : ArtistMeIntent

    data object ClickSettings : ArtistMeIntent

    data class ClickGreeting(val greeting: ArtistGreeting) : ArtistMeIntent

    data class ChangeDraftText(val text: String) : ArtistMeIntent

    data object SaveDraft : ArtistMeIntent

    data object ToggleDraftDefault : ArtistMeIntent

    data object CloseDraft : ArtistMeIntent
}
