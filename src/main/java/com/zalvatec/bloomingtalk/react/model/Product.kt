package com.zalvatec.bloomingtalk.react.model

/**
 * A finished purchase as JS receives it: JS hands transactionId and isAcknowledged back to
 * ChatModule.checkSubscribe.
 */
data class Product(
    val productId: String,
    val transactionId: String,
    val isAcknowledged: Boolean,
    val paymentSystem: String,
)
