/*
 * Wraps an Alipay payment result string into a Product tagged ALIPAY for the stored product id and
 * passes it to onSuccess.
 */
package com.zalvatec.bloomingtalk.react.view

import com.zalvatec.bloomingtalk.react.model.Product

/**
 * 支付宝购买回调
 */
class AlipayPurchaseCallback(
    private val onSuccess: (Product) -> Unit,
    private val productId: String,
    private val activity: MainActivity
) : (String) -> Unit {
    override fun invoke(it: String) {
        val product = Product(productId, it, true, "ALIPAY")
        onSuccess(product)
        // Runs after onSuccess, so the payment flow closes only once the product has been
        // reported.
        activity.finishPayment()
    }
}
