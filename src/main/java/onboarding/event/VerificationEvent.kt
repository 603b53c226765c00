/*
 * Closed set of verification outcomes to show the user; most are plain objects, while a few carry
 * a phone number or a wait time.
 */
package onboarding.event

sealed interface VerificationEvent {
    data object EnterPhoneNumber : VerificationEvent
    data class CodeResent(val phoneNumber: String) : VerificationEvent
    data object SendFailed : VerificationEvent
    data object SendRejected : VerificationEvent
    data object SendDenied : VerificationEvent
    data class VerifyLocked(val minutes: Int) : VerificationEvent
    /**
     * Milliseconds here, whereas VerifyLocked counts whole minutes.
     */
    data class ResendCooldown(val cooldownMs: Long) : VerificationEvent
    data object EmptyArtistGroup : VerificationEvent
    data object AcceptTerms : VerificationEvent
    data object UnexpectedError : VerificationEvent
}
