/*
 * Defines the closed set of user inputs a sign-up flow can emit: general and KR-specific forms,
 * agreements, phone verification, invite code, artist selection and navigation. Cases that carry
 * input are data classes holding the new value, and bare events are stateless data objects.
 * Because the interface is sealed, a when over it can be exhaustive, so adding a case makes every
 * such when fail to compile until it handles the new case.
 */
package onboarding.intent

import app.onboarding.Agreement
import app.onboarding.Carrier
import app.onboarding.Nationality
import java.time.LocalDate

sealed interface SignUpAction {
    data class ChangeNickname(val text: String) : SignUpAction
    data class SelectCountry(val countryCode: String) : SignUpAction
    /**
     * Kept apart from SelectKrBirthDate, so the general and KR forms each get their own birth-date
     * action.
     */
    data class SelectBirthDate(val date: LocalDate) : SignUpAction
    data class SelectGender(val gender: String) : SignUpAction
    data object ClickSignUp : SignUpAction

    // KR-only sign-up.
    data class ChangeKrName(val name: String) : SignUpAction
    data class SelectKrBirthDate(val date: LocalDate) : SignUpAction
    data class SelectKrNationality(val nationality: Nationality) : SignUpAction
    data class SelectKrCarrier(val carrier: Carrier) : SignUpAction
    data class SelectKrGender(val gender: String) : SignUpAction
    data object SubmitSignUp : SignUpAction

    // Agreement toggles.
    data class ChangeAgreement(val agreement: Agreement, val isAccepted: Boolean) : SignUpAction

    // Phone verification.
    data class SelectDialCode(val dialCode: String) : SignUpAction
    /**
     * Holds the text as given; nothing here checks that it contains only digits.
     */
    data class ChangePhoneNumber(val digits: String) : SignUpAction
    data object SubmitPhoneNumber : SignUpAction
    data class ChangeVerifyCode(val code: String) : SignUpAction
    data object SubmitVerifyCode : SignUpAction
    data object ResendVerifyCode : SignUpAction

    // Invite code.
    data class ChangeInviteCode(val text: String) : SignUpAction
    data object SubmitInviteCode : SignUpAction

    // Artist selection; a null group selects no specific group.
    data class SelectArtistGroup(val group: String?) : SignUpAction
    data class SelectArtist(val artistId: Long) : SignUpAction
    data object ScrollArtists : SignUpAction
    data object ConfirmArtist : SignUpAction
    data object SkipArtist : SignUpAction

    data object Back : SignUpAction

    data object ClickSignIn : SignUpAction

    // Sign-up redirect prompt.
    data object ClickSignUpRedirect : SignUpAction
    data object DismissSignUpRedirect : SignUpAction
}
