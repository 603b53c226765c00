package com.zalvatec.bloomingtalk.payment

/**
 * One row of the charge sheet, built by its callers from a store product (sailDate is the day count,
 * sailPercent the discount). The sheet reads the row under its own names, kept as stored values.
 */
data class ChargeTier(
    val productId: String,
    val messageCount: Int,
    val formattedPrice: String,
    val pricePerMessage: Int,
    val sailPercent: Int?,
    val isBest: Boolean,
) {
    val productPrice: String = formattedPrice
    val daycount: Int = pricePerMessage
    val discount: Int? = sailPercent
    val isRecommended: Boolean = isBest
}
