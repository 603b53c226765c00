package app.onboarding

/** Errors from the code verification step. */
enum class VerifyError {
    /**
     * Each value names one failure; ordinals follow declaration order.
     */
    Sensitive,

    WrongLength,

    CheckFailed,
}
