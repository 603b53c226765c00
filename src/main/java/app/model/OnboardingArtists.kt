/*
 * Onboarding artists together with a separate list of group strings.
 */
package app.model

data class OnboardingArtistList(
    val artists: List<OnboardingArtist>,
    val groups: List<String>
)
