/*
 * Receives a product's price details and sends a payment_success webhook for the Google
 * subscription, using the formatted price string and the currency code.
 */
package com.zalvatec.bloomingtalk.react.view

import com.android.billingclient.api.Purchase

/**
 * 内购价格获取回调
 */
class PurchasePriceCallback(
    private val activity: MainActivity,
    private val productId: String,
    private val purchase: Purchase
) : (String, Double, String, String) -> Unit {
    override fun invoke(
        ignored: String,
        price: Double,
        currency: String,
        formattedPrice: String
    ) {
        // The formatted price string is sent as priceAmount instead of the numeric price, and the
        // purchase token is sent as the provider order id.
        activity.sendPaymentWebhook(
            event = "payment_success",
            paymentMethod = "google",
            productId = productId,
            priceAmount = formattedPrice,
            currencyCode = currency,
            providerOrderId = purchase.purchaseToken,
            purchaseType = "subscription"
        )
    }
}
