/*
 * Builds a fan-care chat message sent as the current user and then, by status, either confirms it
 * or marks it failed. Text is first translated through translateTextUseCase, whose collector
 * finishes the work; without text, the approve or reject step runs right away. Any other status
 * does nothing.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.data.model.ChatItem
import ai.lordevia.blooming.data.model.Sender
import ai.lordevia.blooming.data.model.Video
import ai.lordevia.blooming.domain.model.FanCareItemModel
import com.zalvatec.bloomingtalk.util.ArtistSendType

internal suspend fun ChatViewModel.processFanCareItemAction(fanCareItem: FanCareItemModel, status: String) {
    // Create ChatItem from the fan care item; "@@" in the text is replaced by the sender's name
    val chatItem = ChatItem(
        channel = fanCareItem.channel,
        bubbleLocation = 1,
        images = fanCareItem.images,
        messageType = 0,
        sender = Sender(
            pref.getLong("USER_ID"),
            "",
            "",
            ArtistSendType.ARTIST_FAN_CARE.value,
            false
        ),
        text = fanCareItem.text?.replace("@@", sender.name),
        timeStamp = System.currentTimeMillis() * 10000,
        video = fanCareItem.video?.let {
            Video(
                url = it.url,
                thumbnail = it.thumbnail,
                duration = it.duration
            )
        }
    )

    // This check is what lets the !! below pass; a message with text is only added once its
    // translation succeeds.
    if (fanCareItem.text.isNullOrEmpty().not()) {
        // Handle translation
        translateTextUseCase(fanCareItem.text!!).collect(
            ProcessFanCareItemCollector(chatItem, status, this, fanCareItem)
        )
    } else {
        // No text to translate
        if (status == "approve") {
            // A null id falls back to 0L as the temp message timestamp.
            removeTempMessage(timestamp = fanCareItem.id ?: 0L)
            addConfirmedMessage(chatModel = chatItem)
        } else if (status == "reject") {
            updateMessageError(fanCareItem.id ?: 0L, 5)
        }
    }
}
