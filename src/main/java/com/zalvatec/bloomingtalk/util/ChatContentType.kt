/*
 * Maps integer chat content codes to enum constants and groups the kinds treated as normal chat.
 */
package com.zalvatec.bloomingtalk.util

enum class ChatContentType(val value: Int) {
    TYPING(7),
    NORMAL_CHAT(1),
    IMAGE(2),
    VIDEO(3),
    HEART(4),
    MUSIC(6),
    COMPANION_TOAST(8);

    companion object {
        fun getType(type: Int): ChatContentType {
            // Unknown codes, for example 5, fall back to NORMAL_CHAT.
            return values().firstOrNull { it.value == type } ?: NORMAL_CHAT
        }

        fun getIsNormalChat(type: ChatContentType): Boolean {
            return listOf(NORMAL_CHAT, IMAGE, VIDEO).contains(type)
        }
    }
}
