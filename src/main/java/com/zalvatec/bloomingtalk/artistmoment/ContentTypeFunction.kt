package com.zalvatec.bloomingtalk.artistmoment

/**
 * Maps a grid index to the content type of the item at that index.
 */
class ContentTypeFunction(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * Items with the same content type can reuse each other's compositions.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
