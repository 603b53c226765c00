package ai.lordevia.blooming.domain.model

interface CompanionHistoryItemModel {
    val senderType: Int
    /**
     * Only timestamp and video are nullable; every other field is always present.
     */
    val timestamp: Long?
    val userName: String
    val text: String
    val images: List<String>
    val video: VideoModel?
    val userId: Long
    val isTyping: Boolean
    val contentType: Int
}
