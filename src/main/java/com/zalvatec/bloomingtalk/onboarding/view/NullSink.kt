/*
 * Shared function object that ignores its argument and always returns null.
 */
package com.zalvatec.bloomingtalk.onboarding.view

internal object NullSink : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
