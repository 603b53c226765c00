/*
 * Read-only contract holding a muted channel's id, name, profile image and channel string.
 */
package ai.lordevia.blooming.domain.model

interface MutedChannelModel {
    val id: Long
    val name: String
    val profileImage: String
    val channel: String
}
