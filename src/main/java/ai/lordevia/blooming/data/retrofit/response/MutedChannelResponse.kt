/*
 * Gson maps the JSON key muted_chatroom_list onto mutedChannelList, so the Kotlin name differs
 * from the wire name.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.data.model.MutedChannel
import com.google.gson.annotations.SerializedName

data class MutedChannelResponse(
    @SerializedName("muted_chatroom_list")
    val mutedChannelList: List<MutedChannel>
)
