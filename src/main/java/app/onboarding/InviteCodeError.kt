/*
 * Separates the invite code outcomes: wrong, expired, or both at once.
 */
package app.onboarding

enum class InviteCodeError {
    Wrong,
    WrongAndExpired,
    Expired,
}
