package com.zalvatec.bloomingtalk.artistme

// Maps any lazy-list item to no content type.
object NullIntentMapper : (Any?) -> Nothing? {

    /**
     * Always null, whatever the item, including a null item.
     */
    override fun invoke(item: Any?): Nothing? = null
}
