/*
 * Read-only sender contract where senderType is a plain Int code alongside a voice flag.
 */
package ai.lordevia.blooming.domain.model

interface SenderModel {
    val id: Long
    val name: String
    val image: String
    val senderType: Int
    val useVoice: Boolean
}
