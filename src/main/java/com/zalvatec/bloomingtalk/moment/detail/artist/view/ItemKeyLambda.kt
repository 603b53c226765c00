/*
 * Turns an index into a key by passing it and its item to the key function.
 */
package com.zalvatec.bloomingtalk.moment.detail.artist.view

class ItemKeyLambda(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(index, items[index])
}
