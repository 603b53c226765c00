/*
 * Turns an item-to-content-type function into an index lookup over the list.
 */
package com.zalvatec.bloomingtalk.onboarding.view

internal class ItemContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
