/*
 * Handles a charge error the same way a cancel is handled, except that the webhook's transaction
 * id carries the error code, so code 3 is sent as error_3.
 */
package com.zalvatec.bloomingtalk.react.view

internal class ChargeErrorCallback(
    private val activity: MainActivity,
    private val productName: String,
) : (String, Int) -> Unit {
    override fun invoke(message: String, errorCode: Int) {
        activity.sendPaymentWebhook(
            status = "payment_failure",
            paymentSystem = "google",
            plan = productName,
            price = "N/A",
            currency = "N/A",
            transactionId = "error_$errorCode",
            type = "charge",
        )
        activity.finishPayment()
        activity.sendEvent(false, message = "cancelled")
    }
}
