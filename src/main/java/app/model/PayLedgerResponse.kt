/*
 * Pairs past payment entries with scheduled payments. Both lists are non-null, so having none must
 * be shown by an empty list.
 */
package app.model

/**
 * 付款紀錄 API 回應
 */
data class PayLedgerResponse(
    val payLedger: List<PayLedgerEntry>,
    val scheduledPayments: List<ScheduledPayment>
) {
    override fun toString(): String =
        "PayLedgerResponseModel(payLedger=$payLedger, scheduledPayments=$scheduledPayments)"
}
