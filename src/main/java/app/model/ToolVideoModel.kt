package app.model

/**
 * Vídeo de uma ferramenta exibível no drawer do chat.
 */
data class ToolVideoModel(
    val id: String,
    val url: String,
)
