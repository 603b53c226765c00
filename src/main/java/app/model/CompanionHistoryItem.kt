/*
 * Holds one chat history entry with its text, images, optional video, sender and typing state.
 * timestamp and video may be null, and contentType and senderType are plain Int codes that are not
 * range-checked here.
 */
package app.model

import ai.lordevia.blooming.domain.model.CompanionHistoryItemModel

/**
 * 聊天紀錄項目
 */
data class CompanionHistoryItem(
    override val contentType: Int,      // 內容類型
    override val text: String,          // 文字
    override val timestamp: Long?,      // 時間絕對值
    override val userId: Long,          // 使用者id
    override val userName: String,      // 使用者名稱
    override val images: List<String>,  // 所有圖片
    override val video: VideoModel?,    // 影片
    override val senderType: Int,       // 發送類型
    override val isTyping: Boolean      // 是否正在輸入
) : CompanionHistoryItemModel {
    /**
     * Prints the whole images list, so entries with many images produce long log lines.
     */
    override fun toString(): String =
        "CompanionHistoryItemModel(contentType=$contentType, text=$text, timestamp=$timestamp, userId=$userId, " +
            "userName=$userName, images=$images, video=$video, senderType=$senderType, isTyping=$isTyping)"
}
