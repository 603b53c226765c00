/*
 * Adapts a per-greeting key function to an index lookup over items, where an out-of-range index
 * throws.
 */
package com.zalvatec.bloomingtalk.artistme

import app.model.ArtistGreeting

class ItemKeySelector(
    private val key: (ArtistGreeting) -> Any,
    private val items: List<ArtistGreeting>,
) : (kotlin.Int) -> Any {
    override fun invoke(index: kotlin.Int): Any = key(items[index])
}
