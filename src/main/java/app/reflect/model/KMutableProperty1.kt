/*
 * Extends a receiver-bound property with a setter whose two arguments are the receiver and the new
 * value.
 */
package app.reflect.model

import common.function.Function2
import kotlin.Unit

interface KMutableProperty1<T, V> : KProperty1<T, V>, KProperty<V> {
    public val setter: Setter<T, V>

    interface Setter<T, V> : KFunctionSource<V>, Function2<T, V, Unit>
}
