package com.zalvatec.bloomingtalk.chat.adapter

import androidx.recyclerview.widget.DiffUtil
import com.zalvatec.bloomingtalk.chat.model.ChatItemWrapper

/**
 * 채팅 아이템 전용 DiffUtil.
 */
class ChatItemDiffCallback : DiffUtil.ItemCallback<ChatItemWrapper>() {

    companion object {
        const val PAYLOAD_TEXT_CHANGED = "text_changed"
        const val PAYLOAD_EMOJI_CHANGED = "emoji_changed"
        const val PAYLOAD_TRANSLATION_CHANGED = "translation_changed"
        const val PAYLOAD_DELETED_CHANGED = "deleted_changed"
        const val PAYLOAD_ERROR_CODE_CHANGED = "error_code_changed"
    }

    /**
     * 두 항목을 "같은 아이템"으로 판단: 고유 ID 기반 1차 확인
     */
    override fun areItemsTheSame(oldItem: ChatItemWrapper, newItem: ChatItemWrapper): Boolean {
        // Identity is the id alone, so an edited, translated or deleted message keeps its row and
        // is handled as a content change rather than a remove plus insert.
        return oldItem.id == newItem.id
    }

    /**
     * 두 항목의 "내용"이 같은지 확인 (항목이 변경되지 않았는지)
     * 비교는 ChatItemWrapper.isSameContent()에 위임한다.
     */
    override fun areContentsTheSame(oldItem: ChatItemWrapper, newItem: ChatItemWrapper): Boolean {
        return oldItem.isSameContent(newItem)
    }

    /**
     * 부분 업데이트를 위한 payload 계산
     * 변경된 필드의 payload 목록을 반환하며, 변경이 없거나 비교할 수 없는 타입이면 null을 반환한다.
     */
    override fun getChangePayload(oldItem: ChatItemWrapper, newItem: ChatItemWrapper): Any? {
        // DiffUtil calls this only for pairs whose ids match but whose contents differ. Returning
        // null makes the adapter rebind the whole row.
        return when {
            // 확정된 메시지: 어떤 필드가 변경되었는지 확인
            oldItem is ChatItemWrapper.ConfirmedMessage && newItem is ChatItemWrapper.ConfirmedMessage -> {
                val payloads = mutableListOf<String>()
                if (oldItem.chatItem.text != newItem.chatItem.text) {
                    payloads.add(PAYLOAD_TEXT_CHANGED)
                }
                if (oldItem.chatItem.errorCode != newItem.chatItem.errorCode) {
                    payloads.add(PAYLOAD_ERROR_CODE_CHANGED)
                }
                if (oldItem.chatItem.emojiValue != newItem.chatItem.emojiValue) {
                    payloads.add(PAYLOAD_EMOJI_CHANGED)
                }
                if (oldItem.chatItem.isDeleted != newItem.chatItem.isDeleted) {
                    payloads.add(PAYLOAD_DELETED_CHANGED)
                }
                // The flag and the translated text share one payload, so either one changing
                // refreshes the translation view.
                if (oldItem.chatItem.isTranslate != newItem.chatItem.isTranslate ||
                    oldItem.chatItem.translatedText != newItem.chatItem.translatedText
                ) {
                    payloads.add(PAYLOAD_TRANSLATION_CHANGED)
                }
                // An empty list becomes null, so a change in a field not checked here gets a full
                // rebind instead of a partial bind that would update nothing.
                if (payloads.isEmpty()) null else payloads
            }
            // 임시 메시지: 오류 상태 변경 확인
            oldItem is ChatItemWrapper.TempMessage && newItem is ChatItemWrapper.TempMessage -> {
                // For temporary messages only errorCode is compared; any other difference yields
                // null and a full rebind.
                if (oldItem.chatItem.errorCode != newItem.chatItem.errorCode) {
                    mutableListOf(PAYLOAD_ERROR_CODE_CHANGED)
                } else null
            }
            else -> null
        }
    }
}
