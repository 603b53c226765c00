/*
 * One purchase record with usage and chat counts, where the name and both validity dates may be
 * null.
 */
package app.model

import java.time.ZonedDateTime

data class PurchaseLedgerItem(
    val id: Long,
    val name: String?,
    val availableFrom: ZonedDateTime?,
    val expirationDate: ZonedDateTime?,
    val usage: Long,
    val numChat: Long,
    val refunded: Boolean,
    val bySubscribe: Boolean,
)
