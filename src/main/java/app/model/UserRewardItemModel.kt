/*
 * Holds one received reward with its asset, artist and event details; only receivedAt may be null,
 * every other field is required.
 */
package app.model

import java.time.ZonedDateTime

data class UserRewardItemModel(
    val rewardId: Long,
    val assetType: MediaType2,
    val title: String,
    val description: String,
    val assetUrl: String,
    val thumbnailUrl: String,
    val artistProfileImage: String,
    val artistId: Long,
    val artistName: String,
    val eventId: Long,
    val eventName: String,
    val receivedAt: ZonedDateTime?
)
