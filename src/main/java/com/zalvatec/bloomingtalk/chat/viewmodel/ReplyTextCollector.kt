package com.zalvatec.bloomingtalk.chat.viewmodel

import app.model.ChatItemModel
import ai.lordevia.blooming.domain.base.ApiState
import com.zalvatec.bloomingtalk.util.LanguageDetector
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for the translation of a sent message's text. On success, stores the
 * translated text on [chatItem], updates its translation flag and hands the item to the
 * view model.
 */
class ReplyTextCollector(
    private val chatItem: ChatItemModel,
    private val viewModel: ArtistChatViewModel
) : FlowCollector<ApiState<String>> {

    override suspend fun emit(value: ApiState<String>) {
        onReplyText(value)
    }

    suspend fun onReplyText(result: ApiState<String>) {
        when (result) {
            is ApiState.Success -> {
                chatItem.translatedText = result.data
                // The flag is computed from the original text, not the translation, with
                // isAiReadTranslated fixed to false for this sent message.
                chatItem.isTranslate = LanguageDetector.needsTranslation(
                    text = chatItem.text,
                    appLang = LocalizedStrings.currentLanguage(),
                    alreadyTranslated = false
                )
                // The item is handed over only after both translation fields are set. A failed
                // translation never reaches the view model.
                viewModel.addTempMessage(chatItem)
            }
            else -> Unit
        }
    }
}
