/*
 * Holds the typed invite code, its error and loading flag.
 */
package app.onboarding

data class InviteCodeState(
    val code: String = "",
    val error: InviteError? = null,
    val isLoading: Boolean = false,
) {
    companion object {
        const val CODE_LENGTH = 6
    }
}
