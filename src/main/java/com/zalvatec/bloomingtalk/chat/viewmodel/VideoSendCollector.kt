/*
 * Turns a video send result into a temporary chat message in ChatViewModel. On success with data,
 * it copies the returned video's url, thumbnail and duration into a ChatItem with no text and adds
 * it as a temp message. On success without data, it only fires successSendEvent. Non-success
 * states are ignored.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.data.model.ChatItem
import ai.lordevia.blooming.data.model.Sender
import ai.lordevia.blooming.data.model.Video
import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.FanCareItemModel

import kotlinx.coroutines.flow.FlowCollector

internal class VideoSendCollector(
    private val model: ChatViewModel,
    private val channel: String
) : FlowCollector<ApiState<FanCareItemModel>> {
    override suspend fun emit(value: ApiState<FanCareItemModel>) {
        if (value is ApiState.Success) {
            if (value.data != null) {
                val userId = model.pref.getLong("USER_ID")
                val videoModel = Video(
                    url = value.data!!.video!!.url,
                    thumbnail = value.data!!.video!!.thumbnail,
                    duration = value.data!!.video!!.duration
                )

                // The fourth Sender argument is 1 here, whereas SendFanCareCollector passes 4.
                val newSender = Sender(userId, "", "", 1, false)

                val messageId = value.data!!.id
                // A rejected flag of true gives type 5; false or null gives 4.
                val messageType = if (value.data!!.rejected == true) 5 else 4

                val item = ChatItem(
                    channel,
                    1,
                    null,
                    0,
                    newSender,
                    null,
                    messageId,
                    null,
                    null,
                    videoModel,
                    messageType,
                    null
                )
                model._tempChatItem.value = item
                model.addTempMessage(item)
            } else {
                model.successSendEvent.call()
            }
        }
    }
}
