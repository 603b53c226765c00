/*
 * Builds an artist fan care chat message from a fan care item, then approves or rejects it by
 * status. Items without text are decided at once; items with text are first translated, and
 * FanCareResultCollector makes the decision only after a successful translation, so a failed
 * translation leaves the item undecided.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import com.zalvatec.bloomingtalk.util.ChatRoleType
import app.model.ChatItemModel
import app.model.FanCareItem
import app.model.Sender2

suspend fun ArtistChatViewModel.processFanCareItem(fanCareItem: FanCareItem, status: String) {
    fanCareItem.audio
    // Falls back to the music card of a buffered message with the same id.
    val musicCard = fanCareItem.musicCard ?: bufferedMessages
        .find { it.timeStamp == fanCareItem.id }
        ?.musicCard
    val channel = fanCareItem.channel
    val messageType = fanCareItem.type ?: 1
    val image = fanCareItem.images?.filterNotNull()
    val artistDMUser = Sender2(pref.getLongOrZero("USER_ID"), "", "", ChatRoleType.ARTIST_FAN_CARE.value, false)
    // Each "@@" in the text is replaced with the sender's name; for example "Hi @@" with sender
    // name "fan1" becomes "Hi fan1".
    val text = fanCareItem.text?.replace("@@", sender.name)
    // A time of 1,000 ms gives 10,000,000.
    val timeStamp = System.currentTimeMillis() * 10000
    val chatItemModel = ChatItemModel(
        contentType = messageType,
        text = text,
        sender = artistDMUser,
        images = image,
        video = fanCareItem.video,
        timeStamp = timeStamp,
        channel = channel,
        emojiValue = null,
        heartLevel = null,
        audio = fanCareItem.audio,
        musicCard = musicCard,
    )
    if (fanCareItem.text.isNullOrEmpty()) {
        when (status) {
            "approve" -> {
                approveFanCareItem(fanCareItem.id ?: 0L)
                addConfirmedMessage(chatItemModel)
            }
            "reject" -> rejectFanCareItem(fanCareItem.id ?: 0L, 5)
        }
    } else {
        translateTextUseCase(text = fanCareItem.text!!)
            .collect(FanCareResultCollector(chatItemModel, status, this, fanCareItem))
    }
}
