/*
 * Holds the sign-up profile state. When there is no KR sub-state, birth date and gender gate
 * submission unless isBirthAndGenderRequired is false.
 */
package app.onboarding

import java.time.LocalDate

data class SignUpInfoState(
    val phoneNumber: String = "",
    val inviteCode: String? = null,
    val nickname: String = "",
    val error: VerifyError? = null,
    val birthDate: LocalDate? = null,
    val gender: String? = null,
    val countryCode: String? = null,
    val isLoading: Boolean = false,
    val kr: KrSignUpState? = null,
    val isBirthAndGenderRequired: Boolean = true,
    val hasSelectedArtist: Boolean = false,
) {
    val isKrMissing: Boolean get() = this.kr == null
    val isKrSkippable: Boolean get() = isKrMissing && !isBirthAndGenderRequired
    /**
     * Because && binds tighter than ||, loading always blocks. Otherwise it blocks only when kr is
     * null, the fields are required, and the birth date or gender is missing.
     */
    val isSubmitBlocked: Boolean get() = isLoading || isKrMissing && isBirthAndGenderRequired && (birthDate == null || gender == null)

    companion object {
        val GENDERS = listOf("male", "female", "other")
        const val NICKNAME_MIN_LENGTH = 2
        const val NICKNAME_MAX_LENGTH = 20
    }
}
