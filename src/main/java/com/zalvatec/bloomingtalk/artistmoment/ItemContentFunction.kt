package com.zalvatec.bloomingtalk.artistmoment

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.model.MomentModel as Moment

/**
 * Renders the moment cell for the item at a grid index.
 */
class ItemContentFunction(
    private val items: List<Any>,
    private val state: ArtistMomentState,
    private val onIntent: (ArtistMomentIntent) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Every item must be a Moment, or this cast throws ClassCastException.
        val moment = items[index] as Moment
        // All cells get the same state.nowMs reading.
        MomentCell(moment, state.nowMs, onIntent)
    }
}
