/*
 * Contract for keys that expose their identity as a string through value.
 */
package app.identity

interface ValueHolder {
    val value: String
}
