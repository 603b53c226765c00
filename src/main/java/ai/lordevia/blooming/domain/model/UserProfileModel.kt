/*
 * Immutable user profile; only birth date, gender and country are nullable.
 */
package ai.lordevia.blooming.domain.model

data class UserProfileModel(
    val id: Long,
    val name: String,
    val phoneNumber: String,
    val profileImage: String,
    val birthDate: String?,
    val gender: String?,
    val country: String?,
)
