/*
 * Applies a translation result to a chat item and hands the item to ChatViewModel; non-success
 * states are dropped and leave the item unchanged.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.data.model.ChatItem
import ai.lordevia.blooming.domain.base.ApiState

import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.util.LanguageDetectManager

import kotlinx.coroutines.flow.FlowCollector

internal class FanCareTranslationCollector(
    private val chatItem: ChatItem,
    private val model: ChatViewModel
) :
    FlowCollector<ApiState<String>> {

    override suspend fun emit(value: ApiState<String>) {
        if (value is ApiState.Success) {
            chatItem.translatedText = value.data

            // The flag is recomputed from the item's original text and the app language, not from
            // the translated text.
            chatItem.translate = LanguageDetectManager.shouldShowTranslate(
                chatItem.text, Common.appLanguage, isArtist = false
            )
            model._chatItem.value = chatItem
            model.addConfirmedMessage(chatItem)
        }
    }
}
