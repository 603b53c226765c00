/*
 * Turns a signed-order response into a WeChat PayReq and sends it. It first registers a one-off
 * result callback, then on the IO dispatcher logs the start, saves the pending payment as JSON
 * with a timestamp, marks the helper as awaiting WeChat and sends the request. The callback clears
 * that flag. A zero errCode logs success, applies recovery and calls onSuccess, while any other
 * outcome is logged, shown and forwarded on the main handler. A failed signing response instead
 * posts a cancelled result to the main handler.
 */
package com.zalvatec.bloomingtalk.payment

import app.result.ApiResponse
import com.zalvatec.bloomingtalk.wxapi.PayResultCallbackHolder
import com.zalvatec.bloomingtalk.wxapi.PendingPaymentInfo
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

class WechatSignCollector(
    private val scope: CoroutineScope,
    private val helper: MembershipPaymentHelper,
    private val paymentInfo: PendingPaymentInfo,
    private val outTradeNo: String,
    private val onSuccess: (String) -> Unit,
) : FlowCollector<ApiResponse<Array<String>>> {
    override suspend fun emit(result: ApiResponse<Array<String>>) {
        when (result) {
            is ApiResponse.SuccessResponse -> {
                // A null payload ends emit without sending anything or forwarding any result, and
                // the payload must hold at least four entries, because indexing past the end
                // throws.
                val rawLine = result.data ?: return
                val noncestr = rawLine[0]
                val prepayId = rawLine[1]
                val timestamp = rawLine[2]
                val signature = rawLine[3]
                val payReq = PayReq()
                payReq.appId = "YOUR_WECHAT_APP_ID"
                payReq.partnerId = "YOUR_WECHAT_PARTNER_ID"
                payReq.nonceStr = signature
                payReq.prepayId = noncestr
                payReq.packageValue = "Sign=WXPay"
                payReq.timeStamp = timestamp
                payReq.sign = prepayId
                payReq.extData = Gson().toJson(paymentInfo)
                // The callback is registered before the launch below sends the request, so it is
                // already in place when the response can arrive.
                PayResultCallbackHolder.setCallback { response ->
                    onWechatPayResponse(
                        helper = helper,
                        paymentInfo = paymentInfo,
                        outTradeNo = outTradeNo,
                        onSuccess = onSuccess,
                        resp = response,
                    )
                }
                // Logging, saving the pending info and sending all run in this order on the IO
                // dispatcher, while emit itself returns at once without waiting for them.
                scope.launch(Dispatchers.IO) {
                    helper.logPaymentEvent(
                        type = "start_payment",
                        paymentMethod = "wechat",
                        productId = paymentInfo.productId,
                        amount = paymentInfo.amount.toString(),
                        currency = paymentInfo.currency ?: "CNY",
                        transactionId = outTradeNo,
                        purchaseType = paymentInfo.purchaseType,
                    )
                    // Remember the pending payment so it can be recovered later.
                    val pendingJson = Gson().toJson(paymentInfo)
                    // The same JSON that goes into extData is also stored, together with the time
                    // it was saved just below.
                    helper.pref.putString(pendingJson, "PENDING_WECHAT_PAYMENT_INFO")
                    helper.pref.putLong(System.currentTimeMillis(), "PENDING_WECHAT_PAYMENT_SAVED_AT")
                    // The awaiting flag is set before sendReq, and onWechatPayResponse clears it
                    // again whatever the outcome.
                    helper.setAwaitingWechat(true)
                    helper.wechat.api.sendReq(payReq)
                }
            }
            is ApiResponse.ErrorResponse -> {
                // Posting to the main handler runs the reset on that handler's thread, not in the
                // collecting coroutine.
                helper.mainHandler.post { resetPaymentCancelled(helper) }
            }
            else -> Unit
        }
    }

    /**
     * Invoked through PayResultCallbackHolder. The success branch runs on the calling thread,
     * while every failure branch is posted to the main handler.
     */
    private fun onWechatPayResponse(
        helper: MembershipPaymentHelper,
        paymentInfo: PendingPaymentInfo,
        outTradeNo: String,
        onSuccess: (String) -> Unit,
        resp: PayResp?,
    ) {
        helper.setAwaitingWechat(false)
        // A null resp gives a null errCode, so it falls through to the failure path and is logged
        // with "errCode=null".
        if (resp?.errCode == 0) {
            helper.logPaymentEvent(
                type = "payment_success",
                paymentMethod = "wechat",
                productId = paymentInfo.productId,
                amount = paymentInfo.amount.toString(),
                currency = paymentInfo.currency ?: "CNY",
                transactionId = outTradeNo,
                purchaseType = paymentInfo.purchaseType,
            )
            // Recovery is applied before onSuccess receives the trade number.
            helper.applyWechatRecovery(paymentInfo)
            onSuccess(outTradeNo)
            return
        }
        // errCode -2 means the user cancelled the payment.
        val cancelled = resp?.errCode == -2
        // For example, errCode -2 logs payment_cancel, shows the purchase notice and forwards
        // status cancelled, while errCode -1 or a null resp logs payment_failure, shows the
        // failure message and forwards status failed.
        helper.mainHandler.post {
            helper.logPaymentEvent(
                type = if (cancelled) "payment_cancel" else "payment_failure",
                paymentMethod = "wechat",
                productId = paymentInfo.productId,
                amount = paymentInfo.amount.toString(),
                currency = paymentInfo.currency ?: "CNY",
                transactionId = outTradeNo,
                purchaseType = paymentInfo.purchaseType,
                errorMessage = "errCode=${resp?.errCode}",
            )
            if (cancelled) {
                helper.showPurchaseNotice()
            } else {
                helper.showPurchaseFailure()
            }
            helper.forwardPaymentResult(
                PaymentResult(
                    isSubscribe = false,
                    status = if (cancelled) "cancelled" else "failed",
                ),
            )
        }
    }

    /**
     * Used when the signing request returns an error: it shows the purchase-failure message and
     * forwards a non-subscribed result with status cancelled.
     */
    private fun resetPaymentCancelled(helper: MembershipPaymentHelper) {
        helper.showPurchaseFailure()
        helper.forwardPaymentResult(
            PaymentResult(
                isSubscribe = false,
                status = "cancelled",
            ),
        )
    }
}
