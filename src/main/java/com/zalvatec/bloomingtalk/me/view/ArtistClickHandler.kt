/*
 * Click callback that sends an ArtistTapped intent for the artist it was built with; calling it as
 * a function runs onClick.
 */
package com.zalvatec.bloomingtalk.me.view

import com.zalvatec.bloomingtalk.me.intent.MeIntent
import app.model.MembershipSuggestionModel

internal class ArtistClickHandler(
    private val onIntent: (MeIntent) -> Unit,
    private val artist: MembershipSuggestionModel,
) : () -> Unit {
    fun onClick() {
        onIntent(
            MeIntent.ArtistTapped(artist),
        )
    }

    override fun invoke() {
        onClick()
    }
}
