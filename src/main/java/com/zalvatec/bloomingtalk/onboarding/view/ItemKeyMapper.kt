/*
 * Resolves a list index to the key of the item there.
 */
package com.zalvatec.bloomingtalk.onboarding.view

internal class ItemKeyMapper(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
