/*
 * Bundles each onboarding step's sub-state with a back stack of visited steps, whose last entry is
 * the current page.
 */
package app.onboarding

/** Top-level onboarding UI state with per-step sub-states. */
data class OnboardingState(
    val backStack: List<OnboardingStep2>,
    val isArtistApp: Boolean,
    val isBliss: Boolean = false,
    val start: StartState = StartState(),
    val invite: InviteCodeState = InviteCodeState(),
    val artists: ArtistSelectionState = ArtistSelectionState(),
    val phone: PhoneNumberState = PhoneNumberState(),
    val verify: VerifyCodeState = VerifyCodeState(),
    val signUp: SignUpInfoState = SignUpInfoState(),
) {
    /**
     * True once a step sits above the first, e.g. [Start, InviteCode].
     */
    val hasMultipleSteps get() = backStack.size > 1
    /**
     * last() throws on an empty list, so backStack must never be empty.
     */
    val currentStep get() = backStack.last()
}
