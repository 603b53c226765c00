/*
 * Reacts to a prepay response. A success that carries data starts an AlipayPaymentTask on the IO
 * dispatcher with the order details held in this collector. An error removes the Alipay pending
 * entry under key and forwards a non-subscribed PaymentResult with status cancelled. Other
 * response kinds, and a success whose data is null, do nothing at all.
 */
package com.zalvatec.bloomingtalk.payment

import androidx.appcompat.app.AppCompatActivity
import app.result.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class PrepayResultCollector(
    private val helper: MembershipPaymentHelper,
    private val key: String,
    private val activity: AppCompatActivity,
    private val productId: String,
    private val amount: Double,
    private val priceCode: String,
    private val outTradeNo: String,
    private val purchaseType: String,
    private val onSuccess: (String, (Boolean) -> Unit) -> Unit,
) : FlowCollector<ApiResponse<String>> {
    override suspend fun emit(result: ApiResponse<String>) {
        when (result) {
            is ApiResponse.SuccessResponse -> {
                val rawLine = result.data ?: return
                // withContext keeps emit suspended until the task's run returns, so the upstream
                // flow cannot deliver another response while a payment task is still running.
                withContext(Dispatchers.IO) {
                    AlipayPaymentTask(
                        activity = activity,
                        helper = helper,
                        productId = productId,
                        amount = amount,
                        priceCode = priceCode,
                        outTradeNo = outTradeNo,
                        purchaseType = purchaseType,
                        rawLine = rawLine,
                        onSuccess = onSuccess,
                        key = key,
                    ).run()
                }
            }
            is ApiResponse.ErrorResponse -> {
                // On this path the pending entry is cleared here, before the result is forwarded,
                // while the success path hands key on to the task instead.
                helper.removeAlipayPending(key)
                helper.forwardPaymentResult(
                    PaymentResult(
                        isSubscribe = false,
                        status = "cancelled",
                    ),
                )
            }
            else -> Unit
        }
    }
}
