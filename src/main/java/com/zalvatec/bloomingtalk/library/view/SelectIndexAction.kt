/*
 * A click callback bound to a fixed index, so invoking it calls onSelect(index).
 */
package com.zalvatec.bloomingtalk.library.view

internal class SelectIndexAction(
    private val onSelect: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onSelect(index)
    }
}
