/*
 * Holds the current state and intent callback so that a lazy list item can render ProfileBlock
 * with them.
 */
package com.zalvatec.bloomingtalk.artistme

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ArtistMeItemContent(
    private val state: ArtistMeState,
    private val onIntent: (ArtistMeIntent) -> Unit,
) {

    @Composable
    fun renderContent(scope: LazyItemScope) {
        ProfileBlock(state = state, onIntent = onIntent)
    }
}
