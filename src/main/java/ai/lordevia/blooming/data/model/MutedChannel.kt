/*
 * Gson-mapped muted-channel entry whose underscored JSON fields are exposed as id, name, profile
 * image and channel name through MutedChannelModel getters.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.MutedChannelModel
import com.google.gson.annotations.SerializedName

data class MutedChannel(
    @SerializedName("user_id") val _id: Long,
    @SerializedName("user_name") val _name: String,
    @SerializedName("user_profile_image") val _profileImage: String,
    @SerializedName("channel_name") val _channel: String
) : MutedChannelModel {
    override val id: Long
        get() = _id

    override val name: String
        get() = _name

    override val channel: String
        get() = _channel

    override val profileImage: String
        get() = _profileImage
}
