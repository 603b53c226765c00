package app.model

/**
 * Holds only id and name; equality compares both fields.
 */
data class InviterModel(
    val id: Long,
    val name: String,
)
