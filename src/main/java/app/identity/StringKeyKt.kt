/*
 * Shorthand that wraps a name in a StringKey through its constructor.
 */
package app.identity

inline fun create(name: String): StringKey {
    return StringKey(name)
}
