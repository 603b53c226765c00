/*
 * Hands the whole detail state and the intent handler straight to ReactedCommentsSection, so this
 * lazy item adds no state or logic of its own.
 */
package com.zalvatec.bloomingtalk.moment.detail.artist.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.comment.action.CommentAction
import app.moment.detail.ArtistMomentDetailState

internal class StatusItem(
    private val state: ArtistMomentDetailState,
    private val onIntent: (CommentAction) -> Unit,
) {
    @Composable
    fun LazyItemScope.statusContent() {
        ReactedCommentsSection(state, onIntent)
    }
}
