/*
 * Consumes one billing purchase by token through the activity's billing manager. Only after the
 * consume callback runs does it send an api_success webhook keyed by the token, with amount and
 * currency set to N/A, and then call sendEvent(false).
 */
package com.zalvatec.bloomingtalk.react.view

import java.util.Locale

internal class PurchaseConsumer(
    private val activity: MainActivity,
    private val purchaseToken: String,
    private val method: String,
    private val productId: String?,
) : Function0<Unit> {
    override fun invoke() {
        consume()
    }

    private fun consume() {
        activity.billingManager.consumePurchase(purchaseToken) {
            activity.sendPaymentWebhook(
                event = "api_success",
                paymentType = method.lowercase(Locale.ROOT),
                productId = productId ?: "",
                amount = "N/A",
                currency = "N/A",
                outTradeNo = purchaseToken,
                purchaseType = "charge",
            )
            activity.sendEvent(false)
        }
    }
}
