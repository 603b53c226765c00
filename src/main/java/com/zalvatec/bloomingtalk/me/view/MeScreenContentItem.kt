/*
 * Holds a MeState and an intent callback so the profile block can be drawn as lazy-list item
 * content.
 */
package com.zalvatec.bloomingtalk.me.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import intent.MeIntent
import app.profile.MeState

internal class MeScreenContentItem(
    private val state: MeState,
    private val onIntent: (MeIntent) -> Unit
) {
    @Composable
    fun LazyItemScope.renderContent() {
        profileBlock(state, onIntent)
    }
}
