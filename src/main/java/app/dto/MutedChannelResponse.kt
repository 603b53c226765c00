/*
 * Maps the muted_chatroom_list JSON key onto mutedChannelList, a list of MutedChannel entries.
 */
package app.dto

import api.model.MutedChannel
import com.google.gson.annotations.SerializedName

data class MutedChannelResponse(
    @SerializedName("muted_chatroom_list")
    val mutedChannelList: List<MutedChannel>
)
