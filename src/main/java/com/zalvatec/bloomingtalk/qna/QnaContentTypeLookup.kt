/*
 * Adapts a per-item content type function to the index-based form that LazyListScope.items
 * expects.
 */
package com.zalvatec.bloomingtalk.qna

import app.model.FanQnaItem

/** 인덱스의 항목으로 content type을 조회 */
internal class QnaContentTypeLookup(private val contentType: (Any?) -> Any?, private val items: List<FanQnaItem>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
