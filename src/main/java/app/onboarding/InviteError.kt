package app.onboarding

/** Errors shown on the invite code step. */
enum class InviteError {
    /**
     * InviteCodeState.error holds one of these, or null for none.
     */
    WrongLength,

    NotFound,

    AlreadyUsed,
}
