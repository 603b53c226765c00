package com.zalvatec.bloomingtalk.moment.detail.fan.view

// Every item shares the default (null) content type.
internal fun ItemTypeResolver(items: List<Any?>): (Int) -> Any? {
    // The lookup still throws for an out-of-range index before null is returned.
    return { index ->
        items[index]
        null
    }
}
