package app.model

/**
 * 视频模型
 */
data class VideoModel(
    override val url: String,
    override val thumbnail: String,
    override val duration: String,
    val ratio: Float? = null
) : ai.lordevia.blooming.domain.model.VideoModel
