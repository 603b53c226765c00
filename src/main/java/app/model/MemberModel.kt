/*
 * Holds a member's identity, profile image, chat language and voice preference.
 */
package app.model

data class MemberModel(
    val chatLanguage: String,
    val hashId: String,
    val id: Long,
    val name: String,
    val profileImage: String,
    val useVoice: Boolean,
)
