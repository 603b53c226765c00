package app.onboarding

import java.time.LocalDate

/** Korean domestic sign-up form state. */
data class KrSignUpState(
    val carrier: Carrier? = null,
    val birthDate: LocalDate? = null,
    /** True when the selected birth date makes the user under age. */
    val isUnderAge: Boolean = false,
    val name: String = "",
    val gender: String? = null,
    val nationality: Nationality? = null,
    /** Whether the form has been complete before. */
    val wasEverComplete: Boolean = false,
) {
    /** True when a birth date is set and the user is not under age. */
    val hasValidBirthDate get() = birthDate != null && !isUnderAge

    /**
     * Blank names are not input; any other single set field makes this true.
     */
    val hasAnyInput get() = carrier != null || birthDate != null || name.isNotBlank() || gender != null || nationality != null
    /**
     * Needs every field, a birth date that is not under age, and a non-blank name.
     */
    fun isComplete() = carrier != null && hasValidBirthDate && name.isNotBlank() && gender != null && nationality != null
}
