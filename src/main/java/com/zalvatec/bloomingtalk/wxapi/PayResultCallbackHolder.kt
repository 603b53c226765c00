package com.zalvatec.bloomingtalk.wxapi

import com.tencent.mm.opensdk.modelpay.PayResp
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds a one-shot callback for the WeChat payment result, invoked when
 * WXPayEntryActivity receives a PayResp.
 */
object PayResultCallbackHolder {
    private val onResponse = AtomicReference<((PayResp?) -> Unit)?>(null)

    fun setCallback(callback: (PayResp?) -> Unit) = onResponse.set(callback)

    /** Returns the callback and clears it. */
    fun takeCallback(): ((PayResp?) -> Unit)? {
        // getAndSet hands the callback to one caller only, so a result is never delivered twice.
        return onResponse.getAndSet(null)
    }
}
