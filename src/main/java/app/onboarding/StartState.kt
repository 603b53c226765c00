/*
 * Holds one flag for whether an invite check is in progress.
 */
package app.onboarding

data class StartState(
    val isCheckingInvite: Boolean = false,
)
