/*
 * Sender data that fills the domain SenderModel contract with an id, name, image, sender type and
 * voice flag.
 */
package app.model

data class Sender2(
    override val id: Long,
    override val name: String,
    override val image: String,
    override val senderType: Int,
    override val useVoice: Boolean,
) : ai.lordevia.blooming.domain.model.SenderModel
