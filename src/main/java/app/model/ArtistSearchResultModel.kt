/*
 * Flat artist search hit in which only the id and name are required.
 */
package app.model

data class ArtistSearchResultModel(
    val id: Long,
    val name: String,
    val originName: String?,
    val profileImage: String?,
    val groupName: String?,
    val productName: String?,
)
