package com.zalvatec.bloomingtalk.chat.model

import ai.lordevia.blooming.data.model.ChatItem
import ai.lordevia.blooming.data.model.OriginMessage
import ai.lordevia.blooming.domain.model.ChatItemModel
import ai.lordevia.blooming.domain.model.OriginMessageModel

/**
 * ChatItemModel Interface의 불변 복사(Deep Copy)를 보장하는 확장 함수
 * 
 * ChatItem과 그 외 ChatItemModel 구현체 모두 지원
 */
fun ChatItemModel.deepCopy(): ChatItemModel {
    // A ChatItem stays a ChatItem. Any other implementation comes back as MutableChatItemModel, so
    // callers must not rely on keeping the original class. A null originMessage stays null.
    return when (this) {
        is ChatItem -> {
            // ChatItem의 경우 data class의 copy 메서드 사용
            this.copy(
                originMessage = this.originMessage?.let { it.deepCopyOrigin() as OriginMessage }
            ).apply {
                // copy()에 포함되지 않는 필드 복사
                this.translatedText = this@deepCopy.translatedText
                // These fields are set after copy() because copy() only carries constructor
                // parameters.
                this.isTranslate = this@deepCopy.isTranslate
                // Assignment shares the same stream object with the source item.
                this.inputStream = this@deepCopy.inputStream
            }
        }
        else -> {
            // ChatItemModel Interface를 구현한 다른 클래스의 경우 MutableChatItemModel로 변환
            MutableChatItemModel(
                contentType = this.contentType,
                text = this.text,
                sender = this.sender,
                images = this.images?.toList(),
                video = this.video,
                timeStamp = this.timeStamp,
                channel = this.channel,
                numAlarm = this.numAlarm,
                users = this.users?.toList(),
                inputStream = this.inputStream,
                heartLevel = this.heartLevel,
                numPoint = this.numPoint,
                errorCode = this.errorCode,
                emojiValue = this.emojiValue,
                isDeleted = this.isDeleted,
                openAt = this.openAt,
                alarm = this.alarm,
                alarmStatus = this.alarmStatus,
                music = this.music,
                musicAction = this.musicAction,
                isTranslate = this.isTranslate,
                translatedText = this.translatedText,
                isTyping = this.isTyping,
                originMessage = this.originMessage?.deepCopyOrigin(),
                isMuted = this.isMuted
            )
        }
    }
}

/**
 * OriginMessageModel Interface의 불변 복사
 */
private fun OriginMessageModel.deepCopyOrigin(): OriginMessageModel {
    // Other implementations become an OriginMessageSnapshot that keeps only id, timestamp, text
    // and isDeleted.
    return when (this) {
        is OriginMessage -> {
            this.copy() // data class인 OriginMessage는 copy 가능
        }
        else -> {
            // Interface를 구현한 다른 클래스의 경우 OriginMessageSnapshot으로 변환
            OriginMessageSnapshot(
                id = this.id,
                timestamp = this.timestamp,
                text = this.text,
                isDeleted = this.isDeleted
            )
        }
    }
}
