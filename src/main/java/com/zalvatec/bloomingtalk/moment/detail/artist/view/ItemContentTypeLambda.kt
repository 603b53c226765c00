package com.zalvatec.bloomingtalk.moment.detail.artist.view

class ItemContentTypeLambda(
    private val items: List<Any>,
) : (Int) -> Any? {
    // The item is read but no content type is assigned.
    override operator fun invoke(index: Int): Any? {
        items[index]
        // A null content type puts every item in one shared reuse pool.
        return null
    }
}
