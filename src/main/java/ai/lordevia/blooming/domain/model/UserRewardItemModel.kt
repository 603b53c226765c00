/*
 * Read-only contract for one received reward, pairing its event and artist with the asset's URLs,
 * type and receipt time.
 */
package ai.lordevia.blooming.domain.model

import java.time.ZonedDateTime

interface UserRewardItemModel {
    val rewardId: Long
    val eventId: Long
    val eventName: String
    val artistId: Long
    val artistName: String
    val artistProfileImage: String
    val title: String
    val description: String
    val assetUrl: String
    val thumbnailUrl: String
    val assetType: AssetType
    val receivedAt: ZonedDateTime
}
