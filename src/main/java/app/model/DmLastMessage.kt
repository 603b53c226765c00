package app.model

/**
 * Last message preview of a DM room. datetime and openAt are ISO-8601 text, kept unparsed.
 */
data class DmLastMessage(
    val contentType: Int,
    val text: String,
    val datetime: String?,
    val isDeleted: Boolean,
    val openAt: String? = null,
)
