/*
 * The distinct states a call can be in, in declaration order.
 */
package app.call

enum class CallState {
    CALLING,
    IN_CONVERSATION,
    COMPLETED,
    LOADING_PLAY,
    PLAYING
}
