/*
 * Identifies an inviter by a numeric id and a name.
 */
package app.model

data class Inviter(
    val id: Long,
    val name: String,
)
