/*
 * Renders the greeting at a given index as a GreetingRow. The row is marked default when its code
 * equals the code of the first greeting in the state.
 */
package com.zalvatec.bloomingtalk.artistme

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.model.ArtistGreeting

class GreetingItemContent(
    private val items: List<ArtistGreeting>,
    private val state: ArtistMeState,
    private val onIntent: (ArtistMeIntent) -> Unit,
) {

    @Composable
    fun renderContent(scope: LazyItemScope, index: Int) {
        val greeting = items[index]
        val isSelected = greeting.code == state.greetings.firstOrNull()?.code
        // The keyed remember keeps the same click function across recompositions until onIntent or
        // greeting changes.
        val onClick = remember(onIntent, greeting) {
            GreetingClickAction(onIntent = onIntent, greeting = greeting)::dispatchClick
        }
        GreetingRow(
            greeting = greeting,
            isDefault = isSelected,
            onClick = onClick,
        )
    }
}
