/*
 * Maps the JSON body of a chat lookup onto a Gson data class and exposes it to the domain layer
 * through GetChatResponseModel. Gson fills the underscore-prefixed constructor properties by their
 * serialized names. Each override returns the matching property, so callers read the domain
 * interface without seeing the wire names. Nested lists and objects such as history, members,
 * inviter, membership and heart relation come back as their domain model types, which only
 * compiles because the data classes are subtypes of those models. The last four serialized fields
 * implement the interface directly, and the playlist object is reduced to its id.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.data.model.ChatItem
import ai.lordevia.blooming.data.model.IdResponse
import ai.lordevia.blooming.data.model.Inviter
import ai.lordevia.blooming.data.model.Member
import ai.lordevia.blooming.data.model.Membership
import ai.lordevia.blooming.data.model.Relation
import ai.lordevia.blooming.domain.model.ChatItemModel
import ai.lordevia.blooming.domain.model.InviterModel
import ai.lordevia.blooming.domain.model.MemberModel
import ai.lordevia.blooming.domain.model.MembershipModel
import ai.lordevia.blooming.domain.model.RelationModel
import ai.lordevia.blooming.domain.response.GetChatResponseModel

import com.google.gson.annotations.SerializedName

import java.time.ZonedDateTime

/**
 * Parameters without a default must be passed when the class is built in Kotlin code. The five
 * trailing ones default to null when they are left out there.
 */
data class GetChatResponse (
    @SerializedName("agent_on") val _agentOn: Boolean,
    @SerializedName("name") val _name: String,
    @SerializedName("channel_name") val _channel: String,
    @SerializedName("chat_noti") val _chatNoti: Boolean,
    @SerializedName("history") val _history: List<ChatItem>,
    @SerializedName("id") val _id: Long,
    @SerializedName("is_artist") val _isArtist: Boolean,
    @SerializedName("is_group") val _isGroup: Boolean,
    @SerializedName("level") val _level: Int,
    @SerializedName("inviter") val _inviter: Inviter?,
    @SerializedName("members") val _members: List<Member>,
    @SerializedName("updated_at") val _updatedAt: ZonedDateTime,
    @SerializedName("membership") val _membership: Membership?,
    @SerializedName("artist_product_name") val _artistProductName: String?,
    @SerializedName("heart_relation") val _heartRelation: Relation?,
    @SerializedName("stop_end_at") val _stopEndAt: ZonedDateTime?,
    @SerializedName("playlist") val playList: IdResponse? = null,
    @SerializedName("artist_alias") override val artistAlias: String? = null,
    @SerializedName("user_alias") override val userAlias: String? = null,
    @SerializedName("subscription_image") override val subscriptionImage: String? = null,
    @SerializedName("is_muted_by_fan") override val isMutedByFan: Boolean? = null
) : GetChatResponseModel {
    override val agentOn: Boolean
        get() = _agentOn

    override val name: String
        get() = _name

    override val channel: String
        get() = _channel

    override val chatNoti: Boolean
        get() = _chatNoti

    /**
     * Returns the same list reference with no copying or conversion. Kotlin's List is covariant,
     * so a List<ChatItem> can serve as a List<ChatItemModel>.
     */
    override val history: List<ChatItemModel>
        get() = _history

    override val id: Long
        get() = _id

    override val isArtist: Boolean
        get() = _isArtist

    override val isGroup: Boolean
        get() = _isGroup

    override val level: Int
        get() = _level

    override val members: List<MemberModel>
        get() = _members

    override val updatedAt: ZonedDateTime
        get() = _updatedAt

    override val inviter: InviterModel?
        get() = _inviter

    override val membership: MembershipModel?
        get() = _membership

    override val artistProductName: String?
        get() = _artistProductName

    override val heartRelation: RelationModel?
        get() = _heartRelation

    override val stopEndAt: ZonedDateTime?
        get() = _stopEndAt

    /**
     * Flattens the nested playlist object: a missing or null playlist yields null, otherwise its
     * id, so callers never deal with IdResponse.
     */
    override val playListId: Long?
        get() = playList?.id
}
