/*
 * Holds the phone-number entry state and derives its validation flags through computed properties,
 * so each flag always follows the current fields. The KR path turns on only when the flag is
 * enabled, the flow is not sign-in, and the dial code is +82. On that path, isPhoneReady gates the
 * field sequence in currentStep, and isIncomplete checks the KR sub-state instead of the digit
 * count.
 */
package app.onboarding

data class PhoneNumberState(
    val isSignIn: Boolean = false,
    val inviteCode: String? = null,
    val dialCode: String = DEFAULT_DIAL_CODE,
    val digits: String = "",
    val placeholder: String = "",
    val maxDigits: Int = 15,
    val agreements: Set<Agreement> = emptySet(),
    val isLoading: Boolean = false,
    val attemptCount: Int = 0,
    val cooldownEndTime: Long? = null,
    val cooldownRemainingMs: Long = 0L,
    val isSignUpRedirectVisible: Boolean = false,
    val isKrSignUpEnabled: Boolean = false,
    val kr: KrSignUpState = KrSignUpState(),
) {
    /**
     * Incompleteness always counts as an error, but a cooldown only counts outside the KR path.
     */
    val isErrorVisible: Boolean get() =
        isIncomplete || !isKrSignUp && isCoolingDown

    val hasAllAgreements: Boolean
        get() = agreements.containsAll(Agreement.entries)

    val fullNumber: String get() = "$dialCode $digits"

    /**
     * Returns the first unfilled KR field in a fixed order, or null before the phone is ready. For
     * example, with a carrier set but an invalid birth date, it gives BirthDate.
     */
    val currentStep: SignUpStep? get() {
        if (!isPhoneReady) return null
        // When kr.wasEverComplete is true, Done takes precedence over every field check below.
        if (kr.wasEverComplete) return SignUpStep.Done
        if (kr.carrier == null) return SignUpStep.Carrier
        if (!kr.hasValidBirthDate) return SignUpStep.BirthDate
        if (kr.name.isNullOrBlank()) return SignUpStep.Name
        if (kr.gender == null) return SignUpStep.Gender
        if (kr.nationality == null) return SignUpStep.Nationality
        return SignUpStep.Done
    }

    val isKrVerified: Boolean get() = isPhoneComplete && kr.hasAnyInput
    val isPhoneComplete: Boolean get() = isPhoneReady
    /**
     * These flags nest: hasKrDetails requires isKrBasicInfoReady, which requires isKrVerified.
     * isKrOptionalInfoStarted then also needs a gender or nationality.
     */
    val hasKrDetails: Boolean get() = isKrBasicInfoReady && (!kr.name.isNullOrEmpty() || kr.gender != null || kr.nationality != null)
    val isKrBasicInfoReady: Boolean get() = isKrVerified && (kr.hasValidBirthDate || !kr.name.isNullOrEmpty() || kr.gender != null || kr.nationality != null)
    val isKrOptionalInfoStarted: Boolean get() = hasKrDetails && (kr.gender != null || kr.nationality != null)

    /**
     * Needs both a set end time and positive remaining time, so an end time with 0 ms left is not
     * a cooldown.
     */
    val isCoolingDown: Boolean get() = cooldownEndTime != null && cooldownRemainingMs > 0L

    val isIncomplete: Boolean
        get() = if (isKrSignUp) {
            !kr.isComplete() || !hasAllAgreements
        } else {
            // For example, six digits fail MIN_DIGITS of 7 even when all agreements are given.
            digits.length < MIN_DIGITS || !hasAllAgreements
        }

    val isKrSignUp: Boolean
        get() = isKrSignUpEnabled && !isSignIn && dialCode == KR_DIAL_CODE

    /**
     * KR needs 10 digits, but any KR input already entered keeps it ready after the digits shrink.
     */
    val isPhoneReady: Boolean
        get() = isKrSignUp && (digits.length >= KR_MIN_DIGITS || kr.hasAnyInput)

    companion object {
        const val MIN_DIGITS = 7
        private const val KR_DIAL_CODE = "+82"
        private const val KR_MIN_DIGITS = 10
        // Equals KR_DIAL_CODE, so a default state is on the KR path whenever the flag is on and
        // the flow is not sign-in.
        const val DEFAULT_DIAL_CODE = "+82"
    }
}
