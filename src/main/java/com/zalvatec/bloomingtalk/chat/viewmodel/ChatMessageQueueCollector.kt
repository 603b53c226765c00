/*
 * Turns the queued fan-care items for a channel into chat items sent by the current user. Each one
 * is added to the view model as a temporary message; states other than success add nothing.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.data.model.ChatItem
import ai.lordevia.blooming.data.model.OriginMessage
import ai.lordevia.blooming.data.model.Sender
import ai.lordevia.blooming.data.model.Video
import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.FanCareItemModel
import kotlinx.coroutines.flow.FlowCollector

// 채팅 큐 콜렉터
class ChatMessageQueueCollector(private val viewModel: ChatViewModel,
                                private val channel: String, ) :
    FlowCollector<ApiState<List<FanCareItemModel>>> {
    override suspend fun emit(value: ApiState<List<FanCareItemModel>>) {
        // The stored user id becomes the sender id of every queued item.
        val userId = viewModel.pref.getLong("USER_ID")
        when (value) {
            is ApiState.Success -> {
                // Each model keeps its images, text, id, video and origin message. Rejected items
                // get type 5 and all others get 4, so a null rejected value counts as not
                // rejected.
                value.data!!.map { fanCareItemModel ->
                    ChatItem(channel,
                        1,
                        fanCareItemModel.images,
                        0,
                        Sender(userId, "", "", 4, false),
                        fanCareItemModel.text,
                        fanCareItemModel.id,
                        video = fanCareItemModel.video?.let { video ->
                            Video(video.url,
                                video.thumbnail,
                                video.duration)
                        },
                        type = if(fanCareItemModel.rejected == true) 5 else 4,
                        originMessage = fanCareItemModel.originMessage as OriginMessage?)
                }.forEach { item ->
                    viewModel.addTempMessage(item)
                }
            }

            else -> {

            }
        }
    }
}
