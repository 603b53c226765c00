/*
 * Runs when product details for a completed purchase can't be fetched; it still reports
 * payment_success and records the charge, but without a price or currency.
 */
package com.zalvatec.bloomingtalk.react.view

import com.android.billingclient.api.Purchase

internal class ChargeItemInfoFailureCallback(
    private val activity: MainActivity,
    private val productName: String,
    private val purchase: Purchase,
    private val membershipId: Long,
    private val type: String,
) : () -> Unit {
    override fun invoke() {
        activity.sendPaymentWebhook(
            status = "payment_success",
            paymentSystem = "google",
            plan = productName,
            price = "N/A",
            currency = "N/A",
            transactionId = purchase.purchaseToken,
            type = "charge",
        )
        // Expects the purchase to list at least one product: only the first product is charged,
        // and the purchase token also serves as the transaction id.
        activity.viewModel.charge(
            membershipId = membershipId,
            productId = purchase.products[0],
            transactionId = purchase.purchaseToken,
            type = type,
        )
    }
}
