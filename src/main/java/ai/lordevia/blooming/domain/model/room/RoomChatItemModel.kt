/*
 * Read-only shape of one chat message tied to a channel.
 */
package ai.lordevia.blooming.domain.model.room

interface RoomChatItemModel {
    val channel: String
    val text: String
    val timeStamp: Long
}
