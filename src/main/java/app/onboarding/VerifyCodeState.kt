package app.onboarding

/**
 * The code-entry step: the number the code went to, what was typed, and the resend cooldown.
 * countdownSeconds is the code's remaining validity; it starts at 300 and each successful resend
 * restarts it.
 */
data class VerifyCodeState(
    val phone: String = "",
    val isAccountExists: Boolean = false,
    val inviteCode: String? = null,
    val kr: KrSignUpState? = null,
    val code: String = "",
    val attemptCount: Int = 0,
    val cooldownEndTime: Long? = null,
    val countdownSeconds: Int = CODE_VALID_SECONDS,
    val isSubmitting: Boolean = false,
    val isResending: Boolean = false,
    val isFailed: Boolean = false,
    val isVerified: Boolean = false,
) {
    /** No resend once the code is verified or while it is being checked. */
    val canResend: Boolean get() = !isVerified && !isSubmitting

    val isCodeIncomplete: Boolean get() = code.length < CODE_LENGTH

    companion object {
        const val CODE_LENGTH = 6
        const val CODE_VALID_SECONDS = 300
    }
}
