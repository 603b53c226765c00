/*
 * An empty interface that is contravariant in its receiver and covariant in its value.
 */
package app.delegate

public interface ReadOnlyProperty<in T, out V>
