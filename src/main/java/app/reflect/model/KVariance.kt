/*
 * Enumerates the three variance kinds: invariant, in (consumer-only) and out (producer-only).
 */
package app.reflect.model

enum class KVariance {
    INVARIANT,
    IN,
    OUT
}
