/*
 * Models each row of a chat list as one sealed subtype carrying an id and a sortOrder. Ascending
 * sortOrder puts the info card first at Long.MIN_VALUE and loading at 0. Confirmed messages sort
 * by their timestamp. Typing (MAX-2000), temp (MAX-1000) and error (MAX) follow near the top of
 * the range. chatItem2 and setUnreadCount both branch on the subtype.
 */
package app.chat.message

import app.model.ChatItemModel

// ==================== 消息基类 ====================

/**
 * 聊天消息基类
 */
sealed class ChatMessage {
    /**
     * A ConfirmedMessage id defaults to its timeStamp string, so two items with the same timeStamp
     * share an id.
     */
    abstract val id: String
    abstract val sortOrder: Long

    /**
     * A new subtype carrying a chatItem falls into else and yields null unless it is added to this
     * when.
     */
    val chatItem2: ChatItemModel?
        get() = when (this) {
            is ConfirmedMessage -> this.chatItem
            is TempMessage      -> this.chatItem
            is TypingMessage    -> this.chatItem
            is ErrorMessage     -> this.chatItem
            // LoadingMessage 和 DarkChatInfoCard 没有 chatItem
            else                -> null
        }

    /** 将未读数写入 [ChatItemModel.errorCode]（仅 ConfirmedMessage 与 TempMessage） */
    fun setUnreadCount(unreadCount: Int?){
        // Writes into the shared ChatItemModel in place, so every holder of that object sees the
        // change. Passing null clears errorCode, and other subtypes ignore the call.
        when (this){
            is ConfirmedMessage ->{
                chatItem.errorCode = unreadCount
            }
            is TempMessage ->{
                chatItem.errorCode = unreadCount
            }else->{

            }
        }

    }

    /**
     * 已确认的消息
     */
    data class ConfirmedMessage(
        val chatItem: ChatItemModel,
        override val id: String = chatItem.timeStamp?.toString() ?: "confirmed_${System.nanoTime()}",
        val timestamp: Long = chatItem.timeStamp ?: 0L,
        override val sortOrder: Long = timestamp
    ) : ChatMessage()

    /**
     * DarkChat 系统说明卡片
     */
    object DarkChatInfoCard : ChatMessage() {
        /**
         * A fixed id, since this object is a single row.
         */
        override val id: String = "dark_chat_info_card"
        private val timestamp: Long = Long.MIN_VALUE
        /**
         * Long.MIN_VALUE keeps the card below every other sortOrder, including LoadingMessage's 0.
         */
        override val sortOrder: Long = Long.MIN_VALUE
    }

    /**
     * 临时消息
     */
    data class TempMessage(
        val chatItem: ChatItemModel,
        override val id: String = "temp_${chatItem.timeStamp ?: System.nanoTime()}",
        val timestamp: Long = chatItem.timeStamp ?: System.currentTimeMillis(),
        override val sortOrder: Long = Long.MAX_VALUE - 1000
    ) : ChatMessage()

    /**
     * 正在输入消息
     */
    data class TypingMessage(
        val chatItem: ChatItemModel,
        override val id: String = "typing_${chatItem.sender?.id ?: "unknown"}",
        val timestamp: Long = System.currentTimeMillis(),
        override val sortOrder: Long = Long.MAX_VALUE - 2000
    ) : ChatMessage()


    /**
     * 错误消息卡片
     */
    data class ErrorMessage(
        val chatItem: ChatItemModel,
        val errorCode: Int,
        override val id: String = "error_${errorCode}",
        val timestamp: Long = 0L,
        override val sortOrder: Long = Long.MAX_VALUE
    ) : ChatMessage()

    /**
     * 加载按钮
     */
    data class LoadingMessage(
        override val id: String = "loading_${System.nanoTime()}",
        val timestamp: Long = 0L,
        override val sortOrder: Long = 0L
    ) : ChatMessage()
}
