/*
 * Describes the authenticated user payload as Gson maps it, with every field nullable and
 * defaulting to null, so a missing key leaves null instead of failing. It carries profile data, a
 * token, PubNub identifiers and account status flags.
 */
package app.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * bio_text stays a raw JsonElement that callers must interpret themselves, and the ban, resign and
 * creation times stay unparsed strings.
 */
data class AuthUserResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("phone_number") val phoneNumber: String? = null,
    @SerializedName("hash_id") val hashId: String? = null,
    @SerializedName("profile_image") val profileImage: String? = null,
    @SerializedName("bio_text") val bioText: JsonElement? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("pubnub_channel_group") val pubnubChannelGroup: String? = null,
    @SerializedName("pubnub_uuid") val pubnubUuid: String? = null,
    @SerializedName("noti_channel") val notiChannel: String? = null,
    @SerializedName("is_artist") val isArtist: Boolean? = null,
    @SerializedName("ban_end_at") val banEndAt: String? = null,
    @SerializedName("resign_reserved") val resignReserved: Boolean? = null,
    @SerializedName("resign_date") val resignDate: String? = null,
    @SerializedName("stop") val stop: Boolean? = null,
    @SerializedName("artist_group_channel") val artistGroupChannel: String? = null,
    @SerializedName("notification") val notification: Boolean? = null,
    @SerializedName("tenant_queue_channel") val tenantQueueChannel: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
)
