/*
 * The getValue and setValue operators let implementations back `var` properties through `by`; V is
 * invariant because it is both read and written.
 */
package app.delegate

import kotlin.reflect.KProperty

public interface ReadWriteProperty<in T, V> : ReadOnlyProperty<T, V> {
    public abstract operator fun getValue(thisRef: T, property: KProperty<*>): V
    public abstract operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
