/*
 * Models the UI error as either a message to show or none.
 */
package app.chat.state2

sealed class ErrorState {
    data class ShowError(val message: String) : ErrorState()

    object NoError : ErrorState()
}
