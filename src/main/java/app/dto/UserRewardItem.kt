/*
 * Describes one reward a user has received, tying an asset of a given MediaType to its artist and
 * event, with a ZonedDateTime receipt time.
 */
package app.dto

import api.model.MediaType
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

/**
 * Every property defaults to null, so an item can be built from any subset of fields.
 */
data class UserRewardItem(
    @SerializedName("reward_id") val rewardId: Long? = null,
    @SerializedName("asset_type") val assetType: MediaType? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("asset_url") val assetUrl: String? = null,
    @SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
    @SerializedName("artist_id") val artistId: Long? = null,
    @SerializedName("artist_name") val artistName: String? = null,
    @SerializedName("event_id") val eventId: Long? = null,
    @SerializedName("artist_profile_image") val artistProfileImage: String? = null,
    @SerializedName("event_name") val eventName: String? = null,
    @SerializedName("received_at") val receivedAt: ZonedDateTime? = null
)
