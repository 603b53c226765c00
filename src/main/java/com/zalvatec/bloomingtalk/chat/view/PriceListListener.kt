/*
 * Sends a fragment event with either an empty flag, or the first price and a fixed message count.
 */
package com.zalvatec.bloomingtalk.chat.view

import com.facebook.react.bridge.WritableMap

/**
 * 가격 정보 업데이트 로직
 */
internal class PriceListListener(
    private val params: WritableMap,
    private val fragment: ChatFragment
) : (List<String>) -> Unit {
    override fun invoke(it: List<String>) {
        if (it.isEmpty()) {
            params.putBoolean("isEmpty", true)
        } else {
            params.putBoolean("isEmpty", false)
            params.putString("priceString", it[0])
            // The count is the same every time, whatever the list holds.
            params.putString("messageCount", "30")
        }
        fragment.sendEvent(params)
    }
}
