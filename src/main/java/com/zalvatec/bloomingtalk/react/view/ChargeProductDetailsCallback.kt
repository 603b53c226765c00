/*
 * Completes a purchase once its product details arrive by recording the charge in the view model
 * and then posting a payment_success webhook, both keyed by the purchase token.
 */
package com.zalvatec.bloomingtalk.react.view

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

internal class ChargeProductDetailsCallback(
    private val activity: MainActivity,
    private val membershipId: Long,
    private val purchase: Purchase,
    private val type: String,
    private val productName: String,
) : (ProductDetails) -> Unit {
    override fun invoke(productDetails: ProductDetails) {
        // The price is converted from micros by dividing by 1,000,000, so 4990000000 micros gives
        // 4990.0; if there is no one-time offer, price and currency are passed as null.
        activity.viewModel.charge(
            membershipId = membershipId,
            productId = purchase.products[0],
            transactionId = purchase.purchaseToken,
            price = productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros?.toDouble()?.div(1000000),
            currency = productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode,
            type = type,
        )
        // The webhook takes strings instead: a missing offer turns the price into the text "null",
        // and the currency falls back to KRW.
        activity.sendPaymentWebhook(
            status = "payment_success",
            paymentSystem = "google",
            plan = productName,
            price = productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros?.toDouble()?.div(1000000).toString(),
            currency = productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: "KRW",
            transactionId = purchase.purchaseToken,
            type = "charge",
        )
    }
}
