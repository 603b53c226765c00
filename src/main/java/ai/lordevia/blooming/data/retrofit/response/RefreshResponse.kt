/*
 * Carries the JSON body of a refresh reply and exposes it through RefreshResponseModel. Gson
 * writes into the underscore-prefixed constructor properties using the SerializedName keys. Each
 * overriding property below is a getter with no backing field that returns its constructor value,
 * so code typed against the model never touches the Gson-facing names.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.domain.response.RefreshResponseModel
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

data class RefreshResponse(
    @SerializedName("id")
    val _id: Long,
    @SerializedName("name")
    val _name: String,
    @SerializedName("phone_number")
    val _phoneNumber: String,
    @SerializedName("hash_id")
    val _hashId: String,
    @SerializedName("profile_image")
    val _profileImage: String,
    @SerializedName("bio_text")
    val _bioText: String,
    @SerializedName("token")
    val _token: String,
    @SerializedName("pubnub_channel_group")
    val _channelGroup: String,
    @SerializedName("pubnub_uuid")
    val _pubnubUUID: String,
    @SerializedName("noti_channel")
    val _notiChannel: String,
    @SerializedName("is_artist")
    val _isArtist: String,
    @SerializedName("ban_end_at")
    val _banDueDate: ZonedDateTime
): RefreshResponseModel {
    override val id: Long
        get() = _id
    override val name: String
        get() = _name
    override val phoneNumber: String
        get() = _phoneNumber
    override val hashId: String
        get() = _hashId
    override val profileImage: String
        get() = _profileImage
    override val bioText: String
        get() = _bioText
    override val token: String
        get() = _token
    override val channelGroup: String
        get() = _channelGroup
    override val pubnubUUID: String
        get() = _pubnubUUID
    override val notiChannel: String
        get() = _notiChannel
    override val isArtist: String
        get() = _isArtist
    /**
     * Gson has no built-in adapter for ZonedDateTime, so parsing ban_end_at into _banDueDate
     * relies on one being registered on the Gson instance that reads this response.
     */
    override val banDueDate: ZonedDateTime
        get() = _banDueDate
}
