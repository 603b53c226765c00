/*
 * Wraps a string as a ValueHolder key that is compared and hashed by that string.
 */
package app.identity

class StringKey(override val value: String) : ValueHolder {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringKey) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    /**
     * Printing a key yields exactly the wrapped string.
     */
    override fun toString(): String {
        return value
    }
}
