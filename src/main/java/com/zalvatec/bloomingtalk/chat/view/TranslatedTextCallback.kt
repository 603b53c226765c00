/*
 * Stores a received translation on the chat item and redraws its row.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.ChatItemModel

internal class TranslatedTextCallback(
    private val item: ChatItemModel,
    private val fragment: ChatFragment,
    private val index: Int
) : (String) -> Unit {
    override fun invoke(translatedText: String) {
        item.isTranslate = true
        item.translatedText = translatedText
        // The item is changed in place, so only the row at the captured index is refreshed.
        fragment.adapter.notifyItemChanged(index)
    }
}
