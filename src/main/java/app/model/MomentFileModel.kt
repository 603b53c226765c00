/*
 * Describes one attached file by URL and type text, with optional id, text duration, thumbnail and
 * index.
 */
package app.model

data class MomentFileModel(
    val id: Long?,
    val url: String,
    val type: String,
    val duration: String?,
    val thumbnail: String?,
    val index: Int?
)
