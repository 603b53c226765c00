/*
 * Immutable pair of ledger entries and scheduled payments; either list may be empty.
 */
package ai.lordevia.blooming.domain.model

data class PayLedgerResponseModel(
    val payLedger: List<PayLedgerModel>,
    val scheduledPayments: List<ScheduledPaymentModel>
)
