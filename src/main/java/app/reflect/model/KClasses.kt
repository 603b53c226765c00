/*
 * Casts a value to the class's type only when isInstance accepts it, and returns null otherwise.
 */
package app.reflect.model

@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.safeCast(value: Any?): T? {
    return if (isInstance(value)) value as T else null
}
