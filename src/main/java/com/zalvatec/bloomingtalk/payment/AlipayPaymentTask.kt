package com.zalvatec.bloomingtalk.payment

import androidx.appcompat.app.AppCompatActivity

/**
 * One Alipay payment of a signed order (rawLine, the order string the server returned): pays it
 * through the Alipay SDK and hands the outcome to the helper's result handling.
 */
class AlipayPaymentTask(
    private val activity: AppCompatActivity,
    private val helper: MembershipPaymentHelper,
    private val productId: String,
    private val amount: Double,
    private val priceCode: String,
    private val outTradeNo: String,
    private val purchaseType: String,
    private val rawLine: String,
    private val onSuccess: (String, (Boolean) -> Unit) -> Unit,
    private val key: String,
) {
    suspend fun run() {
        helper.alipayPaymentTask(activity, productId, amount, priceCode, outTradeNo, purchaseType, rawLine, onSuccess, key)
    }
}
