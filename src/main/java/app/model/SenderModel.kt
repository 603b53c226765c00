package app.model

/**
 * senderType is a raw Int; no enum constrains its values here.
 */
data class Sender2(
    val id: Long,
    val name: String,
    val image: String,
    val senderType: Int,
    val useVoice: Boolean,
)
