/*
 * Holds a user's profile, where birth date, gender and country may be null.
 */
package app.model

data class UserProfileModel(
    val id: Long,
    val name: String,
    val phoneNumber: String,
    val profileImage: String,
    val birthDate: String?,
    val gender: String?,
    val country: String?,
)
