/*
 * Draws the held emoji list across the full width of a lazy list item, padded by the emoji row
 * padding getters on both axes.
 */
package com.zalvatec.bloomingtalk.moment.detail.artist.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model.MomentEmojiModel

internal class EmojiRowItem(
    private val emojis: List<MomentEmojiModel>,
) {
    @Composable
    fun LazyItemScope.emojiRowContent() {
        // Width is filled before padding is applied, so the padding insets the emoji list within
        // the full-width row.
        ArtistEmojiList(
            emojis = emojis,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = getEmojiRowHorizontalPadding(),
                    vertical = getEmojiRowVerticalPadding(),
                ),
        )
    }
}
