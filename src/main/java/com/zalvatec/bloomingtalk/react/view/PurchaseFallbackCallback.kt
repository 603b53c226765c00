/*
 * Sends a payment_success webhook for a Google subscription, with "N/A" for both the price amount
 * and the currency code.
 */
package com.zalvatec.bloomingtalk.react.view

import com.android.billingclient.api.Purchase

/**
 * 内购回退回调
 */
class PurchaseFallbackCallback(
    private val activity: MainActivity,
    private val productId: String,
    private val purchase: Purchase
) : (Int) -> Unit {
    override fun invoke(responseCode: Int) {
        // The purchase token is sent as the provider order id.
        activity.sendPaymentWebhook(
            event = "payment_success",
            paymentMethod = "google",
            productId = productId,
            priceAmount = "N/A",
            currencyCode = "N/A",
            providerOrderId = purchase.purchaseToken,
            purchaseType = "subscription"
        )
    }
}
