package app.model

/**
 * 视频模型
 */
data class VideoModel(
    val url: String,
    val thumbnail: String,
    val duration: String,
    val ratio: Float? = null
)
