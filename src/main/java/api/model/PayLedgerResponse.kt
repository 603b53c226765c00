/*
 * Groups ledger entries and scheduled payments parsed together from one JSON response.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class PayLedgerResponse(
    @SerializedName("pay_ledger") var payLedger: List<PayLedger>,
    @SerializedName("scheduled_payments") var scheduledPayments: List<ScheduledPayment>
)
