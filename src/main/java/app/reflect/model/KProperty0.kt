/*
 * Models a property read with no receiver; get, the getter and the property itself as a Function0
 * are three ways to read V.
 */
package app.reflect.model

import common.function.Function0

interface KProperty0<out V> : KProperty<V>, Function0<V> {
    public fun get(): V

    public val getter: Getter<V>

    public val delegate: Any?

    public interface Getter<out V> : KProperty.Getter<V>, Function0<V>
}
