/*
 * Holds one-off UI effects, such as an error message to show.
 */
package app.errors

sealed class UiEffect {
    data class ShowError(val message: String) : UiEffect()
}
