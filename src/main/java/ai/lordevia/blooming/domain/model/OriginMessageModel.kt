/*
 * Message contract where only isDeleted can be reassigned; id, text and timestamp stay fixed.
 */
package ai.lordevia.blooming.domain.model

interface OriginMessageModel {
    val id: Long
    val text: String
    val timestamp: Long
    var isDeleted: Boolean
}
