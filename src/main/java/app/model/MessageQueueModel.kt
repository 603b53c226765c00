/*
 * Queue entry that ties an artist id, a type and a status to a FanCareItem.
 */
package app.model

data class MessageQueueModel(
    val artistId: Long,
    val type: String,
    val status: String,
    val fanCareItemModel: FanCareItem
)
