package com.zalvatec.bloomingtalk.chat.viewmodel

import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class UpdateRoomCollector (
    private val viewModel: NormalChatViewModel,
    private val timeStamp: Long,
) : FlowCollector<ApiResponse<String?>> {
    override suspend fun emit(value: ApiResponse<String?>) {
        // EmptyResponse leaves state untouched; every other response clears the translating mark
        // first.
        when (value) {
            is ApiResponse.EmptyResponse -> {}
            else -> {
                viewModel.updateUiState { it.copy(translatingTimeStamp = null) }
                // Only a success with non-null text marks the message translated; errors just
                // clear the mark.
                when (value) {
                    is ApiResponse.SuccessResponse ->
                        value.data?.also { result ->
                            viewModel.updateConfirmedMessage(timeStamp) { updated ->
                                updated.isTranslate = true
                                updated.translatedText = result
                            }
                        }
                    else -> {}
                }
            }
        }

    }
}
