package com.zalvatec.bloomingtalk.artistmoment

/**
 * Returns null for every item.
 */
object NullKeyFunction : (Any?) -> Nothing? {
    /**
     * A null key makes the lazy grid fall back to position-based keys.
     */
    override fun invoke(item: Any?): Nothing? = null
}
