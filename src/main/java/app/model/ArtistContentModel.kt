package app.model

/**
 * Modelo de domínio do conteúdo do artista.
 */
data class ArtistContentModel(
    val contents: List<ContentItem>,
    val numTotalContents: Int,
)
