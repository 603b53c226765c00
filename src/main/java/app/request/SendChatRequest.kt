package app.request

import api.model.MusicData
import api.model.Video
import com.google.gson.annotations.SerializedName

/**
 * 发送聊天消息请求
 *
 * @param text 文本
 * @param images 图片
 * @param video 视频
 * @param isReply 是否回复
 * @param timeStamp 时间戳
 */
data class SendChatRequest(
    @SerializedName("text") val text: String? = null,
    @SerializedName("images") val images: List<String>? = null,
    @SerializedName("video") val video: Video? = null,
    @SerializedName("is_reply") val isReply: Boolean? = null,
    @SerializedName("timestamp") val timeStamp: Long? = null,
    @SerializedName("music") val musicData: MusicData? = null

)
