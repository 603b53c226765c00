package app.onboarding

/** The onboarding pages kept in the back stack. */
enum class OnboardingStep2 {
    /**
     * Values are pushed onto OnboardingState.backStack; the last one is current.
     */
    Start,
    InviteCode,
    ArtistSelection,
    PhoneNumber,
    VerifyCode,
    SignUpInfo,
}
