/*
 * Decodes a queue entry. Its artist is a public property, while type, status and the nested item
 * sit behind read-only getters.
 */
package api.model

import ai.lordevia.blooming.data.model.IdResponse
import com.google.gson.annotations.SerializedName

data class MessageQueue(
    @SerializedName("artist")
    val artist: IdResponse? = null,
    @SerializedName("type")
    private val _type: String? = null,
    @SerializedName("status")
    private val _status: String? = null,
    @SerializedName("message_queue")
    private val _fanCareItem: FanCareItem? = null,
) {
    val type: String?
        get() = _type

    val status: String?
        get() = _status

    val fanCareItem: FanCareItem?
        get() = _fanCareItem
}
