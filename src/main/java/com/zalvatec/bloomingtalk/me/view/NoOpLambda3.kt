package com.zalvatec.bloomingtalk.me.view

/** Ignores its argument and returns null. */
internal object NoOpLambda3 : (Any?) -> Nothing? {
    /**
     * Accepts null too; never throws and has no side effects.
     */
    override fun invoke(item: Any?): Nothing? = null
}
