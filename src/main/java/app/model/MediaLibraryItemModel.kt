package app.model

/**
 * Mídia da biblioteca nas duas fontes (chat do owner e DM do artista).
 */
data class MediaLibraryItemModel(
    val id: Long,
    val mediaType: MediaType,
    val url: String,        // arquivo de mídia (image/video/audio)
    val thumbnail: String,  // thumb de vídeo
    val durationText: String,
    val durationSeconds: Double?,
    val isGift: Boolean,
    val sentAt: String?,
    val historyId: Long?,
    val historyTime: Long?,
) {
    /**
     * isVideo and isAudio are both false for IMAGE and TEXT.
     */
    val isVideo get() = mediaType == MediaType.VIDEO
    val isAudio get() = mediaType == MediaType.AUDIO

    /** Vídeo mostra a thumb (ou a url se a thumb estiver em branco); áudio não tem imagem. */
    val displayImage: String get() = when {
        // A blank thumbnail falls back to url, so the video file itself becomes the image.
        isVideo -> if (thumbnail.isBlank()) url else thumbnail
        // Audio yields an empty string, never null.
        mediaType == MediaType.AUDIO -> ""
        else -> url
    }
}
