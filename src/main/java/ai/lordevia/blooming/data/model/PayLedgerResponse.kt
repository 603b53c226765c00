/*
 * Gson maps the JSON keys pay_ledger and scheduled_payments into these two lists.
 */
package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

data class PayLedgerResponse(
    @SerializedName("pay_ledger")
    val payLedger: List<PayLedger>,
    @SerializedName("scheduled_payments")
    val scheduledPayments: List<ScheduledPayment>
)
