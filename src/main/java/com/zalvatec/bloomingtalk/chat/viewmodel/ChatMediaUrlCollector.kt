/*
 * Routes a media URL result to one of three view model values, chosen by type and flag. It signals
 * a sensitive-image event when a failed result carries code 400.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.FlowCollector

// 채팅 미디어 url 콜렉터
class ChatMediaUrlCollector constructor(
    private val type: String,
    private val flag: Boolean,
    private val viewModel: ChatViewModel,
) : FlowCollector<ApiState<String>> {
    override suspend fun emit(value: ApiState<String>) {
        when (value) {
            is ApiState.Success -> {
                // For example, type "images" with flag true fills the thumbnail, while any other
                // type, whatever the flag, fills the video URL.
                when {
                    type == "images" && !flag -> viewModel._imageUrl.value = value.data!!
                    type == "images" && flag -> viewModel._thumbnail.value = value.data!!
                    else -> viewModel._videoUrl.value = value.data!!
                }
            }

            else -> {
                if (value.code == 400) {
                    viewModel.onSensitiveImageEvent.call()
                }
            }
        }
    }
}
