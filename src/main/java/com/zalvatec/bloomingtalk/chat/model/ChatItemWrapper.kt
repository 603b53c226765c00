/*
 * Wraps chat items as six variants, each with an id, a timestamp and a sortOrder for placing it in
 * a list. Confirmed messages take all three values from the item's timestamp, while the other
 * variants mostly use fixed offsets near Long.MAX_VALUE or zero. isSameContent compares two
 * wrappers of the same variant by chosen fields only. updateErrorCode changes the wrapped
 * ChatItemModel in place.
 */
package com.zalvatec.bloomingtalk.chat.model

import app.model.ChatItemModel

/**
 * Wrapper for chat items, each with an id, timestamp and sort order
 */
sealed class ChatItemWrapper {
    /**
     * Ids based on System.nanoTime (a Confirmed or Temp item without a timestamp, and every
     * LoadingMessage) are different each time a wrapper is built.
     */
    abstract val id: String
    abstract val timestamp: Long
    /**
     * In ascending order this places LoadingMessage (0) first, then Confirmed by timestamp, then
     * Typing (MAX-2000), Temp (MAX-1000), Drafts (MAX-100) and Error (MAX) last.
     */
    abstract val sortOrder: Long

    /**
     * Confirmed message; id and timestamp default to the item's timestamp
     */
    data class ConfirmedMessage(
        val chatItem: ChatItemModel,
        override val id: String = chatItem.timeStamp?.toString() ?: "confirmed_${System.nanoTime()}",
        override val timestamp: Long = chatItem.timeStamp ?: 0L,
        override val sortOrder: Long = timestamp
    ) : ChatItemWrapper()
    
    /**
     * Temporary message
     */
    data class TempMessage(
        val chatItem: ChatItemModel,
        override val id: String = "temp_${chatItem.timeStamp ?: System.nanoTime()}",
        override val timestamp: Long = chatItem.timeStamp ?: System.currentTimeMillis(),
        override val sortOrder: Long = Long.MAX_VALUE - 1000
    ) : ChatItemWrapper()
    
    /**
     * Group of draft messages
     */
    data class DraftMessages(
        val drafts: List<ChatItemModel>,
        val shouldAnimate: Boolean = false,
        override val id: String = "drafts_${drafts.hashCode()}",
        override val timestamp: Long = Long.MAX_VALUE - 100,
        override val sortOrder: Long = Long.MAX_VALUE - 100
    ) : ChatItemWrapper()
    
    /**
     * Typing indicator
     */
    data class TypingMessage(
        val chatItem: ChatItemModel,
        override val id: String = "typing_${chatItem.sender?.id ?: "unknown"}",
        override val timestamp: Long = System.currentTimeMillis(),
        override val sortOrder: Long = Long.MAX_VALUE - 2000
    ) : ChatItemWrapper()
    
    /**
     * Error message
     */
    data class ErrorMessage(
        val chatItem: ChatItemModel,
        val errorCode: Int,
        override val id: String = "error_$errorCode",
        override val timestamp: Long = 0L,
        override val sortOrder: Long = Long.MAX_VALUE
    ) : ChatItemWrapper()
    
    /**
     * Loading indicator
     */
    data class LoadingMessage(
        override val id: String = "loading_${System.nanoTime()}",
        override val timestamp: Long = 0L,
        override val sortOrder: Long = 0L
    ) : ChatItemWrapper()
    
    /**
     * Compare two wrappers by their content
     */
    fun isSameContent(other: ChatItemWrapper): Boolean {
        return when {
            // Ids and timestamps are not compared, so two confirmed wrappers with equal text,
            // errorCode and emojiValue match.
            this is ConfirmedMessage && other is ConfirmedMessage ->
                chatItem.text == other.chatItem.text && 
                chatItem.errorCode == other.chatItem.errorCode &&
                chatItem.emojiValue == other.chatItem.emojiValue
            // emojiValue is not checked for temporary messages.
            this is TempMessage && other is TempMessage ->
                chatItem.text == other.chatItem.text &&
                chatItem.errorCode == other.chatItem.errorCode
            // Two typing wrappers whose senders are both null also match.
            this is TypingMessage && other is TypingMessage ->
                chatItem.sender?.id == other.chatItem.sender?.id
            this is ErrorMessage && other is ErrorMessage ->
                errorCode == other.errorCode
            // Any two loading wrappers match, even though their ids always differ.
            this is LoadingMessage && other is LoadingMessage -> true
            // The size check is needed because zip stops at the shorter list, so [a, b] against
            // [a] would otherwise match.
            this is DraftMessages && other is DraftMessages ->
                drafts.size == other.drafts.size && 
                drafts.zip(other.drafts).all { it.first.text == it.second.text }
            else -> false
        }
    }
    
    /**
     * Update the wrapped chat item's error code for confirmed and temporary messages
     */
    fun updateErrorCode(newErrorCode: Int?) {
        // The item is changed in place, so every holder of the same ChatItemModel sees the new
        // code. Other variants are left unchanged.
        when (this) {
            is ConfirmedMessage -> chatItem.errorCode = newErrorCode
            is TempMessage -> chatItem.errorCode = newErrorCode
            else -> { }
        }
    }
}
