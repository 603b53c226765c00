/*
 * One onboarding artist: id, name, profile image string and optional group name.
 */
package app.model

data class OnboardingArtist(
    val id: Long,
    val name: String,
    val profileImage: String,
    val groupName: String?
)
