/*
 * Gson-mapped chat notification exposed as ChatNotiItemModel: sender and message come from the
 * top-level sender and body fields, while artist flag, channel name and content type are read from
 * the nested chatroom object.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.ChatNotiItemModel
import ai.lordevia.blooming.domain.model.SenderModel
import com.google.gson.annotations.SerializedName

data class ChatNotiItem(
    @SerializedName("sender")
    val _sender: Sender,
    @SerializedName("body")
    val _message: String,
    @SerializedName("chatroom")
    val chatRoom: ChatRoom
) : ChatNotiItemModel {
    /**
     * These getters read chatRoom on each call.
     */
    override val isArtist: Boolean
        get() = chatRoom.isArtist

    override val channelName: String
        get() = chatRoom.channel

    override val sender: SenderModel
        get() = _sender

    override val message: String
        get() = _message

    override val contentType: Int
        get() = chatRoom.contentType
}
