/*
 * Lists the consents a sign-up needs; PhoneNumberState.hasAllAgreements requires every entry.
 */
package app.onboarding

enum class Agreement {
    TERMS,
    PRIVACY,
    AGE
}
