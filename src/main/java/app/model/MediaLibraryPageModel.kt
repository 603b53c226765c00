package app.model

/** Página de mídia da biblioteca; totalSize pode ser nulo. */
data class MediaLibraryPageModel(
    val items: List<MediaLibraryItemModel>,
    val totalSize: Int?,
)
