/*
 * Pairs a channel name with its last DM message, which may be null.
 */
package app.model

data class ArtistCompanionRoom(
    val channelName: String,
    val lastMessage: DmLastMessage?
)
