/*
 * Immutable record of a muted channel: id, name, profile image and channel string.
 */
package app.model

data class MutedChannelModel(
    val id: Long,
    val name: String,
    val profileImage: String,
    val channel: String
)
