/*
 * Read-only queue entry pairing status and type strings with a FanCareItemModel and an artist id.
 */
package ai.lordevia.blooming.domain.model

interface MessageQueueModel {
    val status: String
    val type: String
    val fanCareItemModel: FanCareItemModel
    val artistId: Long
}
