/*
 * On a successful translation, writes the text onto the given item, clears its translate flag and
 * adds it as a confirmed message; other results leave the item untouched.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import app.model.ChatItemModel
import app.result.ApiResponse

class ItemTextCollector(
    private val item: ChatItemModel,
    private val viewModel: ArtistChatViewModel,
) : FlowCollector<ApiResponse<String>> {
    override suspend fun emit(value: ApiResponse<String>) = onStringResult(value)

    suspend fun onStringResult(result: ApiResponse<String>) {
        if (result is ApiResponse.SuccessResponse) {
            item.translatedText = result.data!!
            item.isTranslate = false
            viewModel.addConfirmedMessage(item)
        }
    }
}
