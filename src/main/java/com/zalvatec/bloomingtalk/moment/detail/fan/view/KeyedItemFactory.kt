/*
 * Maps an index to a key by passing the index and the list item at that index to key.
 */
package com.zalvatec.bloomingtalk.moment.detail.fan.view

internal fun KeyedItemFactory(
    key: (index: Int, item: Any?) -> Any?,
    items: List<Any?>
): (Int) -> Any? = { index -> key(index, items[index]) }
