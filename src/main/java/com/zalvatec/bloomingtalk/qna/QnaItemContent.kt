/*
 * Renders the Q&A card for one index, reading the item from the list of shown items.
 */
package com.zalvatec.bloomingtalk.qna

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.model.FanQnaItem

internal class QnaItemContent(
    private val items: List<FanQnaItem>,
    private val onReply: (FanQnaItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Remembered on both onReply and item, so the same action object is kept until either one
        // changes.
        val onPress = remember(onReply, item) { QnaReplyAction(onReply, item) }
        showQnaItemCard(item, onPress)
    }
}
