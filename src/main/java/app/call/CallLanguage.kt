/*
 * Holds a language's name and code, compared by value.
 */
package app.call

data class CallLanguage(
    val name: String,
    val code: String,
)
