/*
 * Holds one purchase row, with the raw amount and timestamp next to preformatted display strings
 * and a refund flag.
 */
package com.zalvatec.bloomingtalk.purchasehistory.view

data class PurchaseRecord(
    val id: Long,
    val artistName: String,
    val productName: String,
    val amount: Double,
    val currency: String,
    val createdAt: Long,
    val refunded: Boolean,
    val formattedDate: String,
    val formattedAmount: String
)
