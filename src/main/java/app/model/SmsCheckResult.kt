/*
 * Result of an SMS check, telling whether sign-up is needed and carrying a session that may be
 * null.
 */
package app.model

data class SmsCheckResult(
    val signUpNeeded: Boolean,
    val session: AuthSession?,
)
