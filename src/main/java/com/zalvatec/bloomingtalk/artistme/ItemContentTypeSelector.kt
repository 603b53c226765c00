/*
 * Adapts a per-greeting content-type function to an index-based one by looking up items[index].
 */
package com.zalvatec.bloomingtalk.artistme

import app.model.ArtistGreeting

class ItemContentTypeSelector(
    private val contentType: (ArtistGreeting) -> Any?,
    private val items: List<ArtistGreeting>,
) : (kotlin.Int) -> Any? {
    override fun invoke(index: kotlin.Int): Any? = contentType(items[index])
}
