/*
 * Adapts a two-argument key function to an index-only key: invoke(i) passes i and items[i], so an
 * out-of-range i throws.
 */
package com.zalvatec.bloomingtalk.library.view

import app.model.MediaLibraryItemModel

internal class IndexedItemKey(
private val key: (Int, Any?) -> Any,
private val items: List<MediaLibraryItemModel>) : (Int) -> Any {
    override fun invoke(i: Int) = key(i, items[i])
}
