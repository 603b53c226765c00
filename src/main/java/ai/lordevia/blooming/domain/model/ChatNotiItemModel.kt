/*
 * Non-null fields for a chat notification: channel, sender, message, content type and an artist
 * flag.
 */
package ai.lordevia.blooming.domain.model

interface ChatNotiItemModel {
    val channelName: String
    val contentType: Int
    val sender: SenderModel
    val message: String
    val isArtist: Boolean
}
