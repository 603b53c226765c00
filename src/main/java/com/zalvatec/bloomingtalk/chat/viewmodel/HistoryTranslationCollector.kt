/*
 * Applies a translation API result to a page of chat history, then hands the updated items to the
 * view model. Items that need translating take their text from the result, matched by timestamp;
 * all others keep their original text. Non-success states are ignored.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.ChatItemModel
import com.zalvatec.bloomingtalk.util.ArtistSendType
import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.util.LanguageDetectManager
import kotlinx.coroutines.flow.FlowCollector

internal class HistoryTranslationCollector(
    private val history: List<ChatItemModel>,
    private val isPaging: Boolean,
    private val viewModel: ChatViewModel,
) : FlowCollector<ApiState<List<Pair<Long, String>>>> {
    override suspend fun emit(value: ApiState<List<Pair<Long, String>>>) {
        if (value is ApiState.Success) {
            // map changes and returns the same item objects, so the history list itself is updated
            // as well.
            val translatedList = history.map { item ->
                if (LanguageDetectManager.shouldShowTranslate(
                        item.text,
                        Common.appLanguage,
                        false
                    )
                ) {
                    // 아티스트인경우 파트너에 대해서 번역 안보이게.
                    if (Common.isArtist
                        && (item.sender?.senderType == ArtistSendType.ARTIST_DM.value
                                || item.sender?.senderType == ArtistSendType.ARTIST_FAN_CARE.value)
                    ) {
                        item.translatedText = item.text
                        item.translate = false
                    } else {
                        val data = value.data!!
                        // If no timestamp matches, the pair (0L, "") is used, so the translation
                        // is empty while translate is still set to true.
                        val translated =
                            data.firstOrNull { it.first == item.timeStamp } ?: (0L to "")
                        item.translatedText = translated.second
                        item.translate = true
                    }
                } else {
                    item.translatedText = item.text
                    item.translate = false
                }
                item
            }


            // A paging load only appends to the messages; a fresh load also replaces _history
            // before appending.
            if (isPaging) {
                viewModel.addHistoryMessages(translatedList)
            } else {
                viewModel._history.value = translatedList
                viewModel.addHistoryMessages(translatedList)
            }
        }
    }
}
