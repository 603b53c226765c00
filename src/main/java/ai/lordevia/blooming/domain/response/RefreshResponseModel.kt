/*
 * Declares the read-only fields a refresh result carries: user details, a token, messaging channel
 * names and a ban due date, all non-null.
 */
package ai.lordevia.blooming.domain.response

import java.time.ZonedDateTime

interface RefreshResponseModel {
    val id: Long
    val name: String
    val hashId: String
    val phoneNumber: String
    val token: String
    val pubnubUUID: String
    val notiChannel: String
    val channelGroup: String
    val profileImage: String
    val isArtist: String
    val bioText: String
    val banDueDate: ZonedDateTime
}
