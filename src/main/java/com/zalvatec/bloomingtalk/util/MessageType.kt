package com.zalvatec.bloomingtalk.util

/**
 * 메시지 타입
 */
enum class MessageType(val value: Int) {
    /**
     * Values are fixed codes, not ordinals: 5 is absent and declaration order is not numeric
     * order.
     */
    TYPING(7),         // 타이핑
    NORMAL_CHAT(1),    // 일반 채팅
    IMAGE(2),          // 이미지
    VIDEO(3),          // 비디오
    HEART(4),          // 하트
    MUSIC(6),          // 음악
    COMPANION_TOAST(8), // COMPANION_TOAST 메시지 마커
    WELCOME_VIDEO(9),  // 인사 비디오
    BIRTHDAY_VIDEO(10), // 생일 축하 비디오
    VOICE(11),         // 음성 메시지
    MUSIC_CARD(12),    // 음악 카드
    ;

    /**
     * fromValue maps unknown codes, such as 5, to NORMAL_CHAT. isMediaType counts NORMAL_CHAT but
     * not MUSIC.
     */
    companion object {
        /** 값에 맞는 타입, 없으면 NORMAL_CHAT */
        fun fromValue(value: Int): MessageType =
            entries.find { it.value == value } ?: NORMAL_CHAT

        /**
         * 미디어 메시지 타입 여부 확인
         */
        fun isMediaType(type: MessageType): Boolean =
            type in listOf(NORMAL_CHAT, IMAGE, VIDEO, VOICE, MUSIC_CARD)
    }
}
