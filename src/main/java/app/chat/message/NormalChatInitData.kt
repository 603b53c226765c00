package app.chat.message

import app.model.ChatItemModel

// ==================== 数据类 ====================

/**
 * 初始化数据
 */
data class NormalChatInitData(
    val channel: String,
    val history: List<ChatItemModel>,
    val isMuteByFan: Boolean,
    val freeTrialRemainingCount: Int?,  // 免费试用剩余师傅数
    val freeTrialRemainingDays: Int?    // 免费试用剩余天数
)
