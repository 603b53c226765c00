/*
 * Turns a fan-care send result into a local chat message in ChatViewModel, built from the typed
 * text, the stored user id and any reply target. If the server returned data, the item is shown at
 * once as a temporary message. If it returned none, the text first goes through
 * translateTextUseCase, and FanCareTranslationCollector adds the result as a confirmed message.
 * Either way the pending reply is cleared afterwards.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.data.model.ChatItem
import ai.lordevia.blooming.data.model.OriginMessage
import ai.lordevia.blooming.data.model.Sender
import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.ChatItemModel
import ai.lordevia.blooming.domain.model.FanCareItemModel

import kotlinx.coroutines.flow.FlowCollector

internal class SendFanCareCollector(
    private val model: ChatViewModel,
    private val text: String,
    private val replyData: ChatItemModel?,
    private val channel: String
) : FlowCollector<ApiState<FanCareItemModel>> {
    override suspend fun emit(value: ApiState<FanCareItemModel>) {
        if (value is ApiState.Success) {
            val userId = model.pref.getLong("USER_ID")
            // Every "@@" is replaced with the model sender's name, so "Hi @@" becomes "Hi X" when
            // the name is X.
            val replaceText = text.replace("@@", model.sender.name)
            val newSender = Sender(userId, "", "", 4, false)
            // Without server data, the id falls back to the current time in milliseconds times 10
            // 000; for example, 1 000 ms gives 10 000 000.
            val messageId = value.data?.id ?: (System.currentTimeMillis() * 10000)
            val messageType =
                if (value.data == null) null else (if (value.data!!.rejected == true) 5 else 4)

            val originMessage = replyData?.let { replyItem ->
                OriginMessage(
                    sendAt = replyItem.timeStamp ?: 0,
                    text = replyItem.text ?: "",
                    messageId = replyItem.timeStamp
                        ?: (System.currentTimeMillis() * 10000),
                    isDeleted = replyItem.isDeleted ?: false
                )
            }

            val item = ChatItem(
                channel,
                1,
                null,
                0,
                newSender,
                replaceText,
                messageId,
                null,
                null,
                null,
                messageType,
                null,
                null,
                originDocument = originMessage
            )

            if (value.data != null) {
                model._tempChatItem.value = item
                model.addTempMessage(item)
                model._replyData.value = null
                return
            }

            model.translateTextUseCase.invoke(text = item.text ?: "").collect(
                FanCareTranslationCollector(
                    chatItem = item,
                    model = model
                )
            )
            model._replyData.value = null
        }
    }
}
