/*
 * Set view over an OrderedMapBuilder: elements are its keys, and size, lookup, iteration and
 * removal delegate straight to it. Bulk add, remove and retain first call checkIsMutable on the
 * builder, then run the element-wise defaults from AbstractMutableSet. toPersistentSet builds the
 * backing map and then returns this set, or the shared EMPTY instance when it holds nothing.
 */
package persistent.collections

import java.io.Serializable
import markers.PersistentCollection

class PersistentOrderedSet<E>(private val backing: OrderedMapBuilder<E, *>) :
    AbstractMutableSet<E>(), Set<E>, Serializable, PersistentCollection {

    private companion object {

        private val EMPTY = PersistentOrderedSet<Nothing>(OrderedMapBuilder.Companion.empty())
    }

    constructor() : this(OrderedMapBuilder())
    constructor(initialCapacity: Int) : this(OrderedMapBuilder(initialCapacity))

    // Returns this set, or the shared empty set when nothing was added
    fun toPersistentSet(): Set<E> {
        backing.build()
        return if (size > 0) this else EMPTY
    }

    /**
     * add returns true when addKey gives zero or more, and false for a negative result.
     */
    override fun add(element: E) = backing.addKey(element) >= 0

    override fun addAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.addAll(elements)
    }

    override fun clear() = backing.clear()

    override operator fun contains(element: E) = backing.containsKey(element)

    override val size: Int
        get() = backing.size

    override fun isEmpty() = backing.isEmpty()

    override fun iterator() = backing.keysIterator()

    override fun remove(element: E) = backing.removeKey(element)

    override fun removeAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }
}
