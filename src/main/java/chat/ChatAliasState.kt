/*
 * Immutable snapshot of loading and success flags, plus separate artist and user alias errors.
 */
package chat

data class ChatAliasState(
    val isLoading: Boolean = false,
    val artistAliasError: String? = null,
    val userAliasError: String? = null,
    val isSuccess: Boolean = false
)
