/*
 * Click action that calls onReply with the one item it was built with.
 */
package com.zalvatec.bloomingtalk.qna

import app.model.FanQnaItem

internal class QnaReplyAction(private val onReply: (FanQnaItem) -> Unit, private val item: FanQnaItem) : () -> Unit {
    override fun invoke() {
        onReply(item)
    }
}
