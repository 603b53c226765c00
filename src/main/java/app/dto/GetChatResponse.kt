/*
 * Holds a chat room as Gson decodes it, matching each @SerializedName key to its property. Every
 * field is nullable, so callers must null-check each value. The room carries its ChatItem history,
 * Member list, inviter, membership and heart relation, plus aliases and free-trial counters.
 */
package app.dto

import ai.lordevia.blooming.data.model.IdResponse
import api.model.ChatItem
import api.model.Inviter
import api.model.Member
import api.model.Membership
import api.model.Relation
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

/**
 * Some names differ from their keys, such as channel for channel_name and playList for playlist,
 * so renaming a property is harmless but editing an annotation string changes which key is read.
 */
data class GetChatResponse(
    @SerializedName("agent_on") val agentOn: Boolean?,
    @SerializedName("channel_name") val channel: String?,
    @SerializedName("room_type") val roomType: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("chat_noti") val chatNoti: Boolean?,
    @SerializedName("history") val history: List<ChatItem>?,
    @SerializedName("id") val id: Long?,
    @SerializedName("is_artist") val isArtist: Boolean?,
    @SerializedName("is_group") val isGroup: Boolean?,
    @SerializedName("level") val level: Int?,
    @SerializedName("inviter") val inviter: Inviter?,
    @SerializedName("members") val members: List<Member>?,
    @SerializedName("updated_at") val updatedAt: ZonedDateTime?,
    @SerializedName("membership") val membership: Membership?,
    @SerializedName("artist_product_name") val artistProductName: String?,
    @SerializedName("heart_relation") val heartRelation: Relation?,
    @SerializedName("stop_end_at") val stopEndAt: ZonedDateTime?,
    @SerializedName("playlist") val playList: IdResponse?,
    @SerializedName("artist_alias") val artistAlias: String?,
    @SerializedName("user_alias") val userAlias: String?,
    @SerializedName("subscription_image") val subscriptionImage: String?,
    @SerializedName("is_muted_by_fan") val isMutedByFan: Boolean?,
    @SerializedName("free_trial_remaining_count") val freeTrialRemainingCount: Int?,
    @SerializedName("free_trial_remaining_days") val freeTrialRemainingDays: Int?,
    @SerializedName("last_message_id") val lastMessageId: Long? = null
)
