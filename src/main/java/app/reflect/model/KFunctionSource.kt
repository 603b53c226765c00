/*
 * Marks a Unit-returning function tied to a value type V; both setter interfaces build on it.
 */
package app.reflect.model

import kotlin.Unit

interface KFunctionSource<V> : KFunction<Unit>
