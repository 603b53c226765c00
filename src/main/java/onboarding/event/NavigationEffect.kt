/*
 * One-off navigation outcomes: a toast that wraps a verification event, opening main, the
 * under-age screen, or closing.
 */
package onboarding.event

sealed interface NavigationEffect {
    data class ShowToast(val message: VerificationEvent) : NavigationEffect
    data object OpenMain : NavigationEffect
    data object OpenMainAfterSignUp : NavigationEffect
    data object OpenUnderAge : NavigationEffect
    data object Close : NavigationEffect
}
