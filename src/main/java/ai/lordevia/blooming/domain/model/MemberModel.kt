/*
 * Read-only member contract whose six properties are all non-null, including the voice flag and
 * chat language.
 */
package ai.lordevia.blooming.domain.model

interface MemberModel {
    val id: Long
    val name: String
    val hashId: String
    val profileImage: String
    val useVoice: Boolean
    val chatLanguage: String
}
