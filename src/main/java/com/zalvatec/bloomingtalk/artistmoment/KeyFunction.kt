package com.zalvatec.bloomingtalk.artistmoment

/**
 * Maps a grid index to the key of the item at that index.
 */
class KeyFunction(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * Keys must be unique across items, and index must lie within items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
