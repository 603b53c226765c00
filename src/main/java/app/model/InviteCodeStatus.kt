/*
 * Reports whether an invite code exists and whether it is available.
 */
package app.model

data class InviteCodeStatus(
    val exists: Boolean,
    val available: Boolean,
)
