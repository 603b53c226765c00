/*
 * Runs one Alipay payment for a signed order string on an IO coroutine tied to the activity's
 * lifecycle, and reports start, success or failure through the activity's payment webhook. The
 * caller invokes it with the order info. PayTask.payV2 blocks until the Alipay flow ends and then
 * returns a result map. A resultStatus of "9000" calls onSuccess with the trade number and then
 * sends the success webhook. Any other status posts the failure webhook and a translated toast to
 * the UI thread, then signals cancellation through sendEvent.
 */
package com.zalvatec.bloomingtalk.react.view

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.zalvatec.bloomingtalk.util.Common
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AlipayOrderHandler(
    private val activity: MainActivity,
    private val productId: String,
    private val amount: Double,
    private val priceCode: String,
    private val outTradeNo: String,
    private val purchaseType: String,
    private val onSuccess: (String) -> Unit,
) : Function1<String, Unit> {
    override fun invoke(
        it: String,
    ) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val alipay = PayTask(activity)
            activity.sendPaymentWebhook(
                event = "start_payment",
                paymentType = "alipay",
                productId = productId,
                amount = amount.toString(),
                currency = priceCode,
                outTradeNo = outTradeNo,
                purchaseType = purchaseType,
            )
            // payV2 blocks its thread until the user finishes or leaves the Alipay flow, which is
            // why this runs inside the Dispatchers.IO coroutine.
            val result = alipay.payV2(it, true)
            Log.d("AlipayDebug", result.toString())
            Log.d("AlipayDebug", it.toString())
            // Only the exact string "9000" counts as success; any other status, including a
            // missing key, takes the failure branch.
            if (result["resultStatus"] == "9000") {
                // onSuccess runs on the IO thread, before the success webhook is sent.
                onSuccess("$outTradeNo")
                activity.sendPaymentWebhook(
                    event = "payment_success",
                    paymentType = "alipay",
                    productId = productId,
                    amount = amount.toString(),
                    currency = priceCode,
                    outTradeNo = outTradeNo,
                    purchaseType = purchaseType,
                )
            } else {
                activity.runOnUiThread {
                    activity.sendPaymentWebhook(
                        event = "payment_failure",
                        paymentType = "alipay",
                        productId = productId,
                        amount = amount.toString(),
                        currency = priceCode,
                        outTradeNo = outTradeNo,
                        purchaseType = purchaseType,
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
                // This is called from the IO coroutine itself, not from the UI-thread block above.
                activity.sendEvent(false, message = "cancelled")
            }
        }
    }
}
