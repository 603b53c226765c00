/*
 * Handles a cancelled charge by posting a payment_failure webhook with placeholder price and
 * currency, ending the payment, and then sending a "cancelled" event to listeners.
 */
package com.zalvatec.bloomingtalk.react.view

internal class ChargeCancelCallback(
    private val activity: MainActivity,
    private val productName: String,
) : (String) -> Unit {
    override fun invoke(reason: String) {
        activity.sendPaymentWebhook(
            status = "payment_failure",
            paymentSystem = "google",
            plan = productName,
            price = "N/A",
            currency = "N/A",
            transactionId = "canceled",
            type = "charge",
        )
        activity.finishPayment()
        activity.sendEvent(false, message = "cancelled")
    }
}
