/*
 * Gson fills a user reward from JSON, and the class implements UserRewardItemModel so that a
 * parsed instance serves directly as the domain model. Every field except the asset type overrides
 * a model property as it is read. The asset type stays in a private field as the data-layer
 * AssetTypeEntity and is converted to the domain AssetType only when read.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.data.model.AssetTypeEntity
import ai.lordevia.blooming.data.model.toDomain
import ai.lordevia.blooming.domain.model.AssetType
import ai.lordevia.blooming.domain.model.UserRewardItemModel
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

//서버로부터 수신한 유저의 리워드를 보관하기 위한 Data Class
data class UserRewardItem(
    @SerializedName("reward_id")
    override val rewardId:Long,
    @SerializedName("asset_type")
    private val _assetType:AssetTypeEntity,
    @SerializedName("title")
    override val title:String,
    @SerializedName("description")
    override val description:String,
    @SerializedName("asset_url")
    override val assetUrl:String,
    @SerializedName("thumbnail_url")
    override val thumbnailUrl:String,
    @SerializedName("artist_id")
    override val artistId: Long,
    @SerializedName("artist_name")
    override val artistName:String,
    @SerializedName("event_id")
    override val eventId:Long,
    @SerializedName("artist_profile_image")
    override val artistProfileImage:String,
    @SerializedName("event_name")
    override val eventName:String,
    @SerializedName("received_at")
    override val receivedAt: ZonedDateTime
):UserRewardItemModel{
    override val assetType:AssetType
        get() = _assetType.toDomain()

}
