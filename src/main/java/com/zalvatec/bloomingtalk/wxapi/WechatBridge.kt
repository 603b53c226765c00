/*
 * Hands a pay-response callback from the code that starts a payment to the code that gets the
 * result, through one atomic slot.
 */
package com.zalvatec.bloomingtalk.wxapi

import com.tencent.mm.opensdk.modelpay.PayResp
import java.util.concurrent.atomic.AtomicReference

/**
 * Process-local hand-off of the callback that receives a WeChat pay response.
 * One slot, atomically cleared when consumed.
 */
object WechatBridge {
    val onResponse = AtomicReference<((PayResp) -> Unit)?>(null)

    /**
     * A later set replaces any callback not yet consumed.
     */
    fun set(callback: (PayResp) -> Unit) {
        onResponse.set(callback)
    }

    /**
     * getAndSet(null) returns each callback at most once; later calls get null.
     */
    fun consume(): ((PayResp) -> Unit)? = onResponse.getAndSet(null)
}
