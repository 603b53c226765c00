/*
 * Extends a receiverless property with a setter, which is a Unit-returning function taking the new
 * value.
 */
package app.reflect.model

import common.function.Function1
import kotlin.Unit

interface KMutableProperty0<V> : KProperty0<V>, KProperty<V> {
    public val setter: Setter<V>

    interface Setter<V> : KFunctionSource<V>, Function1<V, Unit>
}
