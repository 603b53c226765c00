/*
 * Turns a unified message list into ChatUiItem rows with display flags for grouping, headers,
 * time, date separators and a check-up banner. buildChatItemList walks the messages in order,
 * keeping only those with a chatItem2. It sets each item's flags from its neighbours in that
 * filtered list and from two running states: the last non-error, non-typing item and the last
 * non-user item per sender type. isArtistSenderChange and shouldShowHeader supply the
 * sender-boundary checks. Both running states are updated only after the current row is added, so
 * every comparison sees earlier items.
 */
package com.zalvatec.bloomingtalk.chat.view

import com.zalvatec.bloomingtalk.util.ChatRoleType
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.MessageType
import com.zalvatec.bloomingtalk.util.isDifferentDate
import com.zalvatec.bloomingtalk.util.isDifferentDateTime
import app.chat.message.ChatMessage
import app.model.ChatItemModel

fun buildChatItemList(
    unifiedList: List<ChatMessage>,
    userProfileId: Long
): List<ChatUiItem> {
    // Messages without chatItem2 are dropped here, so previous and next below are neighbours in
    // the filtered list, not in unifiedList.
    val typedModels = ArrayList<Pair<String, ChatItemModel>>()
    for (message in unifiedList) {
        message.chatItem2?.let { typedModels.add(message.id to it) }
    }

    // Keyed by sender type, with null allowed; holds the latest item from anyone other than the
    // user, per type.
    val lastItemBySenderType = HashMap<Int?, ChatItemModel>()
    val result = ArrayList<ChatUiItem>(typedModels.size)

    var lastNonErrorItem: ChatItemModel? = null

    typedModels.forEachIndexed { index, (messageId, current) ->
        val previous = typedModels.getOrNull(index - 1)?.second
        val next = typedModels.getOrNull(index + 1)?.second
        val sameSender = lastItemBySenderType[current.sender?.senderType]

        // Normal means anything that is not the typing indicator; typing rows never get time, date
        // or banner flags.
        val isNormalItem = current.contentType == null ||
            current.contentType != MessageType.TYPING.value

        val shouldShowTime = isDifferentDateTime(current, next) && isNormalItem

        val isNewDate = isDifferentDate(current, lastNonErrorItem) &&
            isNormalItem &&
            current.errorCode == null &&
            !current.hasExperienceOriginalDate()

        // The header shows when the sender changes, at a date separator, for typing rows, or when
        // the time slot differs from the last normal item.
        val shouldShowHeader = shouldShowHeader(previous, current) ||
            isNewDate ||
            current.isTyping == true ||
            isDifferentDateTime(current, lastNonErrorItem)

        // Marks the end of a sender group. For A, A, B the second A is last because B has another
        // sender id, and the final item is always last.
        val shouldShowProfileImage = next == null ||
            current.sender?.id != next.sender?.id ||
            (
                next.contentType == MessageType.TYPING.value ||
                    isDifferentDate(current, next) ||
                    isDifferentDateTime(current, next) ||
                    isArtistSenderChange(current, next)
                )

        val isFirstItem = index == 0

        // sameSender is looked up by the current sender type, so this holds only when the current
        // item is a BOT item and an earlier non-user BOT item lies on another date. The first BOT
        // item therefore never gets the banner.
        val shouldShowCheckupBanner = LocalizedStrings.isFanCareEnabled() &&
            sameSender?.sender?.senderType == ChatRoleType.BOT.value &&
            isDifferentDate(current, sameSender) &&
            isNormalItem &&
            current.sender?.senderType != ChatRoleType.ARTIST_OLD_FAN_CARE.value

        result.add(
            ChatUiItem(
                key = messageId,
                item = current,
                isFirst = isFirstItem,
                showProfile = shouldShowHeader,
                showTime = shouldShowTime,
                showDate = isNewDate,
                isGroupLast = shouldShowProfileImage,
                showTitle = shouldShowCheckupBanner
            )
        )

        // Error and typing rows are skipped so they never anchor the date or time comparisons for
        // later items.
        if (current.errorCode == null && isNormalItem) {
            lastNonErrorItem = current
        }

        // The user's own items are never recorded.
        if (current.sender?.id != userProfileId) {
            lastItemBySenderType[current.sender?.senderType] = current
        }
    }

    return result
}

fun isArtistSenderChange(
    prevItem: ChatItemModel,
    currentItem: ChatItemModel
): Boolean {
    val artistSenderTypes = setOf(
        ChatRoleType.ARTIST_DM.value,
        ChatRoleType.ARTIST_FAN_CARE.value,
        ChatRoleType.ARTIST_OLD_FAN_CARE.value
    )
    val prevSenderType = prevItem.sender?.senderType
    val currentSenderType = currentItem.sender?.senderType
    // The same type, including both null, is never a change. Otherwise ARTIST_DM to BOT counts as
    // a change, while two differing non-artist types do not.
    if (prevSenderType == currentSenderType) return false
    return artistSenderTypes.contains(prevSenderType) || artistSenderTypes.contains(currentSenderType)
}

private fun shouldShowHeader(
    prevItem: ChatItemModel?,
    currentItem: ChatItemModel
): Boolean {
    // With no previous item a header is needed; otherwise it is skipped only for the same sender
    // id with no artist type change.
    val noHeaderNeeded = prevItem?.let {
        val sameSender = it.sender?.id == currentItem.sender?.id
        val isArtistSenderChange = isArtistSenderChange(it, currentItem)
        sameSender && !isArtistSenderChange
    } ?: false
    return !noHeaderNeeded
}
