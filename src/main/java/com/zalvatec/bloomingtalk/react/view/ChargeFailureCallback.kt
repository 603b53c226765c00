/*
 * Handles a failed charge by posting a payment_failure webhook and a translated toast on the UI
 * thread, then ending the payment and sending a "cancelled" event.
 */
package com.zalvatec.bloomingtalk.react.view

import android.widget.Toast

import com.zalvatec.bloomingtalk.util.Common

internal class ChargeFailureCallback(
    private val activity: MainActivity,
    private val productName: String,
) : () -> Unit {
    override fun invoke() {
        // When the callback is invoked off the UI thread, this block is only queued, so
        // finishPayment and sendEvent below can run before the webhook and the toast.
        activity.runOnUiThread {
            activity.sendPaymentWebhook(
                status = "payment_failure",
                paymentSystem = "google",
                plan = productName,
                price = "N/A",
                currency = "N/A",
                transactionId = "failed",
                type = "charge",
            )
            Toast.makeText(
                activity,
                Common.getFanTranslation(activity, "purchase", "purchase_alert_3"),
                Toast.LENGTH_SHORT,
            ).show()
        }
        activity.finishPayment()
        activity.sendEvent(false, message = "cancelled")
    }
}
