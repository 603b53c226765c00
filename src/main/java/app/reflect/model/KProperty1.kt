/*
 * Models a property read from a receiver of type T; the property and its getter both act as
 * one-argument functions from T to V.
 */
package app.reflect.model

import common.function.Function1

interface KProperty1<T, out V> : KProperty<V>, Function1<T, V> {
    public fun get(receiver: T): V

    /**
     * Takes the receiver because a delegate can differ for each instance.
     */
    public fun getDelegate(receiver: T): Any?

    public val getter: Getter<T, V>

    public interface Getter<T, out V> : KProperty.Getter<V>, Function1<T, V>
}
