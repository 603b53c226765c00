package com.zalvatec.bloomingtalk.chat.view

import com.zalvatec.bloomingtalk.util.MessageType
import com.zalvatec.bloomingtalk.util.isDifferentDate
import com.zalvatec.bloomingtalk.util.isDifferentDateTime
import app.model.ChatItemModel
import app.chat.message.ChatMessage

fun buildChatItems(unifiedList: List<ChatMessage>): List<ChatListItem> {
    // Capacity matches the input, but the result can be shorter because entries without chatItem2
    // are dropped.
    val result = ArrayList<ChatListItem>(unifiedList.size)
    // 마지막으로 유효한(전송 성공한) 메시지 기록
    var lastValidMessage: ChatItemModel? = null

    unifiedList.forEachIndexed { index, unified ->
        if (unified is ChatMessage.DarkChatInfoCard) {
            result.add(ChatListItem.Info)
            return@forEachIndexed
        }

        val item = unified.chatItem2 ?: return@forEachIndexed
        // Neighbours are taken by raw index, so an info card or an entry without chatItem2 beside
        // a message counts as no neighbour. The message then starts or ends a group.
        val prevUnified = unifiedList.getOrNull(index - 1)
        val nextUnified = unifiedList.getOrNull(index + 1)
        val prev = prevUnified?.chatItem2
        val next = nextUnified?.chatItem2
        // Typing indicators never show time or a date line and never become lastValidMessage. The
        // same applies to errored messages for the date line.
        val contentTypeCheck = item.contentType != MessageType.TYPING.value

        // 1. 시간 표시 여부
        // 다음 메시지와 시간이 다를 때 시간 표시 (타이핑 제외)
        val showTime = isDifferentDateTime(item, next) && contentTypeCheck

        // 2. 날짜 구분선 표시 여부
        // 이전 유효 메시지와 날짜가 다를 때 표시 (타이핑, 에러 제외)
        val showDate = isDifferentDate(item, lastValidMessage) && contentTypeCheck && item.errorCode == null

        // 3. 프로필 표시 여부
        // 이전 메시지와 보낸 사람이 다르거나, 날짜 구분선이 있거나, 타이핑 중이거나, 이전 유효 메시지와 시간이 다를 때 프로필 표시
        val showProfile = prev?.sender?.id != item.sender?.id || showDate || item.isTyping == true ||
            isDifferentDateTime(item, lastValidMessage)

        // 4. 다음 메시지가 없거나, 보낸 사람이 다르거나, 타이핑이거나, 날짜/시간이 다른 경우 그룹의 마지막
        val isGroupLast = next == null || next.sender?.id != item.sender?.id ||
            next.contentType == MessageType.TYPING.value || isDifferentDate(item, next) || isDifferentDateTime(item, next)

        result.add(
            ChatListItem.Message(
                key = unified.id,
                item = item,
                showProfile = showProfile,
                showTime = showTime,
                showDate = showDate,
                isGroupLast = isGroupLast
            )
        )

        // 마지막 유효 메시지 업데이트 (typing이나 에러가 아닌 경우에만)
        if (item.errorCode == null && contentTypeCheck) {
            lastValidMessage = item
        }
    }
    return result
}
