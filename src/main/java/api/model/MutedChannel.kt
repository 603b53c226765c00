/*
 * Describes a muted user in a named channel, parsed by Gson. All four fields are nullable and
 * default to null when missing.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class MutedChannel(
    @SerializedName("user_id") private val _id: Long? = null,
    @SerializedName("user_name") private val _name: String? = null,
    @SerializedName("user_profile_image") private val _profileImage: String? = null,
    @SerializedName("channel_name") private val _channel: String? = null
) {
    val id get() = _id
    val name get() = _name
    val profileImage get() = _profileImage
    val channel get() = _channel
}
