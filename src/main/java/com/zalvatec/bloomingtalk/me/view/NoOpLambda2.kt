package com.zalvatec.bloomingtalk.me.view

/** Ignores its argument and returns null. */
internal object NoOpLambda2 : (Any?) -> Nothing? {
    /**
     * Stateless singleton: one shared instance serves every call site.
     */
    override fun invoke(item: Any?): Nothing? = null
}
