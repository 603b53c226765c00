/*
 * Binds one greeting to the intent callback so that a click sends ClickGreeting for it.
 */
package com.zalvatec.bloomingtalk.artistme

import app.model.ArtistGreeting

class GreetingClickAction(
    private val onIntent: (ArtistMeIntent) -> Unit,
    private val greeting: ArtistGreeting,
) {

    fun dispatchClick() {
        onIntent(ArtistMeIntent.ClickGreeting(greeting))
    }
}
