package com.zalvatec.bloomingtalk.me.view

/** Ignores its argument and returns null. */
internal object NoOpLambda1 : (Any?) -> Nothing? {
    /**
     * The Nothing? return type means the only possible result is null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
