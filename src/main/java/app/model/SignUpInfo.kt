/*
 * Sign-up request data in which only phone number, tenant name, artist flag and device UUID are
 * non-null and every other field may be null.
 */
package app.model

data class SignUpInfo(
    val name: String?,
    val phoneNumber: String,
    val tenantName: String,
    val gender: String?,
    val birthDate: String?,
    val timezone: String?,
    val language: String?,
    val country: String?,
    val isArtist: Boolean,
    val deviceUuid: String,
    val invitationCode: String?,
    val version: String?,
)
