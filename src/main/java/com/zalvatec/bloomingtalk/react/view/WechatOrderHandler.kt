/*
 * Builds a WeChat PayReq from four server-supplied fields and sends it through the activity's
 * WeChat API, reporting each payment stage through the activity's webhook. The result callback is
 * registered with WechatBridge before the request is launched. When errCode is 0, the callback
 * sends the success webhook and then calls onSuccess with the trade number. Otherwise it posts the
 * failure webhook and a translated toast to the UI thread and signals cancellation. The
 * start_payment webhook and sendReq run in order on an IO coroutine tied to the activity's
 * lifecycle.
 */
package com.zalvatec.bloomingtalk.react.view

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.wxapi.WechatBridge
import com.zalvatec.bloomingtalk.wxapi.WechatPaymentInfo
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class WechatOrderHandler(
    private val activity: MainActivity,
    private val paymentInfo: WechatPaymentInfo,
    private val outTradeNo: String,
    private val onSuccess: (String) -> Unit,
) : Function1<Array<String>, Unit> {
    override fun invoke(
        it: Array<String>,
    ) {
        val req = PayReq()
        // The array must hold at least four entries in the order prepayId, sign, timeStamp,
        // nonceStr; a shorter array throws IndexOutOfBoundsException here.
        val (prepayId, sign, timeStamp, nonceStr) = it
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = "YOUR_WECHAT_PARTNER_ID"
        req.nonceStr = nonceStr
        req.prepayId = prepayId
        req.packageValue = "Sign=WXPay"
        req.timeStamp = timeStamp
        req.sign = sign
        req.extData = Gson().toJson(paymentInfo)
        WechatBridge.set { resp: PayResp? ->
            if (resp != null && resp.errCode == 0) {
                // In all three webhooks the currency falls back to "CNY" when paymentInfo has
                // none.
                activity.sendPaymentWebhook(
                    event = "payment_success",
                    paymentType = "wechat",
                    productId = paymentInfo.productId,
                    amount = paymentInfo.amount.toString(),
                    currency = paymentInfo.currency ?: "CNY",
                    outTradeNo = outTradeNo,
                    purchaseType = paymentInfo.purchaseType,
                )
                onSuccess("$outTradeNo")
            } else {
                activity.runOnUiThread {
                    activity.sendPaymentWebhook(
                        event = "payment_failure",
                        paymentType = "wechat",
                        productId = paymentInfo.productId,
                        amount = paymentInfo.amount.toString(),
                        currency = paymentInfo.currency ?: "CNY",
                        outTradeNo = outTradeNo,
                        purchaseType = paymentInfo.purchaseType,
                    )
                    Toast.makeText(
                        activity,
                        Common.getFanTranslation(
                            activity,
                            "purchase",
                            "purchase_alert_3",
                        ),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
                // This runs on whichever thread delivers the response, outside the runOnUiThread
                // block.
                activity.sendEvent(false, message = "cancelled")
            }
        }
        activity.lifecycleScope.launch(Dispatchers.IO) {
            activity.sendPaymentWebhook(
                event = "start_payment",
                paymentType = "wechat",
                productId = paymentInfo.productId,
                amount = paymentInfo.amount.toString(),
                currency = paymentInfo.currency ?: "CNY",
                outTradeNo = outTradeNo,
                purchaseType = paymentInfo.purchaseType,
            )
            // The request is sent only after the start_payment webhook call returns, so that event
            // always comes first.
            activity.wechatAPI.sendReq(req)
        }
    }
}
