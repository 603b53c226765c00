/*
 * Wraps a WeChat payment result string into a Product tagged WECHAT, passes it to onSuccess, and
 * then ends the payment flow on the activity.
 */
package com.zalvatec.bloomingtalk.react.view

import com.zalvatec.bloomingtalk.react.model.Product

/**
 * 微信购买回调
 */
class WechatPurchaseCallback(
    private val productId: String,
    private val onSuccess: (Product) -> Unit,
    private val activity: MainActivity
) : (String) -> Unit {
    override fun invoke(it: String) {
        val product = Product(productId, it, true, "WECHAT")
        onSuccess(product)
        activity.finishPayment()
    }
}
