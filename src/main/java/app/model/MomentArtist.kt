/*
 * Artist entry for moments, flagging whether any unread moments exist.
 */
package app.model

data class MomentArtist(
    val id: Long, val name: String, val profileImage: String?, val hasUnreadMoment: Boolean
)
