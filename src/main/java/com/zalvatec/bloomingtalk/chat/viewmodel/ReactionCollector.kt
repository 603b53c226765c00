/*
 * Applies an emoji reaction to a confirmed chat item once the server confirms the request, and
 * otherwise leaves the item as it was.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for a reaction request. On success, applies [emoji] to the item
 * identified by [timestamp].
 */
class ReactionCollector(
    private val viewModel: ArtistChatViewModel,
    private val timestamp: Long,
    private val emoji: String
) : FlowCollector<ApiResponse<Boolean>> {

    override suspend fun emit(value: ApiResponse<Boolean>) {
        onReactionResult(value)
    }

    suspend fun onReactionResult(result: ApiResponse<Boolean>) {
        when (result) {
            is ApiResponse.SuccessResponse -> {
                // Only an explicit true applies the emoji, so a success carrying false or null
                // changes nothing.
                if (result.data == true) {
                    viewModel.updateConfirmedItem(timestamp) { item ->
                        item.emojiValue = emoji
                    }
                }
            }
            else -> Unit
        }
    }
}
