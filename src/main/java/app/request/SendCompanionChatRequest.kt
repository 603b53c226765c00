package app.request

import api.model.Video
import com.google.gson.annotations.SerializedName

/**
 * 发送陪伴聊天消息请求
 *
 * @param text 文本
 * @param images 图片
 * @param video 视频
 */
data class SendCompanionChatRequest(
    @SerializedName("text") val text: String? = null,
    @SerializedName("images") val images: List<String>? = null,
    @SerializedName("video") val video: Video? = null,
)
