/*
 * Makes a ValueHolder key from a Kotlin class, identified by the full name that Koin's getFullName
 * gives it.
 */
package app.identity

import kotlin.reflect.KClass
import org.koin.ext.getFullName

class TypeKey(type: KClass<*>) : ValueHolder {
    private val type: KClass<*>
    private val name: String
    override val value: String
        get() = name

    init {
        this.type = type
        // The name is computed once here, so reading value never repeats the lookup.
        this.name = type.getFullName()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || TypeKey::class.java != other.javaClass) {
            return false
        }
        // Only the names are compared; the stored type plays no part.
        if (this.name != (other as TypeKey).name) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return this.name.hashCode()
    }

    override fun toString(): String {
        return this.name
    }
}
