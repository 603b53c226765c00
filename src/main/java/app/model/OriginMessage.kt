/*
 * Holds one message whose isDeleted flag can change after creation while its other fields stay
 * fixed.
 */
package app.model

/**
 * 原始訊息
 */
data class OriginMessage(
    override val id: Long,               // 訊息ID
    override val timestamp: Long,        // 時間絕對值
    override val text: String,           // 訊息文字
    override var isDeleted: Boolean      // 是否刪除
) : ai.lordevia.blooming.domain.model.OriginMessageModel {
    /**
     * Because isDeleted is part of the data class, changing it also changes equals and hashCode,
     * so an instance held in a hash set may no longer be found after the flag flips.
     */
    override fun toString(): String =
        "OriginMessageModel(id=$id, timestamp=$timestamp, text=$text, isDeleted=$isDeleted)"
}
