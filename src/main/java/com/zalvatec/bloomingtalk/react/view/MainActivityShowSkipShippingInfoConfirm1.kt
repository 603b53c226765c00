/*
 * Wraps onConfirm as a function object that just calls it when invoked.
 */
package com.zalvatec.bloomingtalk.react.view

internal class MainActivityShowSkipShippingInfoConfirm1(
    private val onConfirm: () -> Unit,
) : () -> Unit {
    override fun invoke() = onConfirm()
}
