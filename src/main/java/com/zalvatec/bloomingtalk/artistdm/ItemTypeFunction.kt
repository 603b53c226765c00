package com.zalvatec.bloomingtalk.artistdm

internal class ItemTypeFunction(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range index, though the value is discarded.
        items[index]
        // All items use the default (null) content type.
        return null
    }
}
