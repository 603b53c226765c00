/*
 * Wraps a queued message from JSON as MessageQueueModel. It pairs the artist, type and status with
 * the nested FanCareItem found under the message_queue key.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.FanCareItemModel
import ai.lordevia.blooming.domain.model.MessageQueueModel
import com.google.gson.annotations.SerializedName

data class MessageQueue(
    @SerializedName("artist") val artist: IdResponse,
    @SerializedName("type") val _type: String,
    @SerializedName("status") val _status: String,
    @SerializedName("message_queue") val _fanCareItem: FanCareItem
): MessageQueueModel {
    /**
     * Only the artist's id is exposed, read from the nested IdResponse.
     */
    override val artistId: Long
        get() = artist.id
    override val type: String
        get() = _type
    override val status: String
        get() = _status
    override val fanCareItemModel: FanCareItemModel
        get() = _fanCareItem
}
