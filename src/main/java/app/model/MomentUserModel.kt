/*
 * Identifies a moment's author by id, name and profile image.
 */
package app.model

data class MomentUserModel(
    val id: Long,
    val name: String,
    val profileImage: String
)
