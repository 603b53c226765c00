/*
 * Content type function that ignores its argument and always returns null.
 */
package com.zalvatec.bloomingtalk.qna

internal object NullContentTypeLambda : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
