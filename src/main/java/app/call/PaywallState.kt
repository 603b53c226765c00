/*
 * Three paywall modes: NONE, SUBSCRIBE and CHARGE.
 */
package app.call

enum class PaywallState {
    NONE,
    SUBSCRIBE,
    CHARGE
}
