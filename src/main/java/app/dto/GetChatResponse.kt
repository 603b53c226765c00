package app.dto

import api.model.ChatItem
import api.model.Inviter
import api.model.Member
import api.model.Membership
import api.model.PlayList
import api.model.Relation
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

data class GetChatResponse(
    @SerializedName("agent_on") val _agentOn: Boolean?,
    @SerializedName("channel_name") val _channel: String?,
    @SerializedName("room_type") val _roomType: String?,
    @SerializedName("name") val _name: String?,
    @SerializedName("chat_noti") val _chatNoti: Boolean?,
    @SerializedName("history") val _history: List<ChatItem>?,
    @SerializedName("id") val _id: Long?,
    @SerializedName("is_artist") val _isArtist: Boolean?,
    @SerializedName("is_group") val _isGroup: Boolean?,
    @SerializedName("level") val _level: Int?,
    @SerializedName("inviter") val _inviter: Inviter?,
    @SerializedName("members") val _members: List<Member>?,
    @SerializedName("updated_at") val _updatedAt: ZonedDateTime?,
    @SerializedName("membership") val _membership: Membership?,
    @SerializedName("artist_product_name") val _artistProductName: String?,
    @SerializedName("heart_relation") val _heartRelation: Relation?,
    @SerializedName("stop_end_at") val _stopEndAt: ZonedDateTime?,
    @SerializedName("playlist") val playList: PlayList?,
    @SerializedName("artist_alias") val artistAlias: String?,
    @SerializedName("user_alias") val userAlias: String?,
    @SerializedName("subscription_image") val subscriptionImage: String?,
    @SerializedName("is_muted_by_fan") val isMutedByFan: Boolean?,
    @SerializedName("free_trial_remaining_count") val freeTrialRemainingCount: Int?,
    @SerializedName("free_trial_remaining_days") val freeTrialRemainingDays: Int?
)
