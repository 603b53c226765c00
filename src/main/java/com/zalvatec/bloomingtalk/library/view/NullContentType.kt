/*
 * Returns null as every slot's content type, but indexing items first still throws for
 * out-of-range indices.
 */
package com.zalvatec.bloomingtalk.library.view

import app.model.MediaLibraryItemModel

internal class NullContentType(private val items: List<MediaLibraryItemModel>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
    items[i]
    return null
    }
}
