/*
 * Pairs an emoji string and its id with a count for that emoji.
 */
package app.model

data class MomentEmojiModel(
    val id: Long,
    val emoji: String,
    val count: Int
)
