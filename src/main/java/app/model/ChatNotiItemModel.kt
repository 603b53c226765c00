/*
 * Holds one chat notification; private sender and isArtist still count in generated equals and
 * copy.
 */
package app.model

data class ChatNotiItemModel (
    private val sender: Sender2,
    val channelName: String,
    val message: String,
    private val isArtist: Boolean,
    val contentType: Int,
    val timeStamp: Long
    )
