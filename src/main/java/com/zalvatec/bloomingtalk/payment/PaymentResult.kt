package com.zalvatec.bloomingtalk.payment

// 结账结果
data class PaymentResult(
    val isSubscribe: Boolean,
    val isFirstSubscribe: Boolean = false,
    val membershipId: Long = -1L,
    val artistId: Long = -1L,
    val artistName: String = "",
    val artistImageUrl: String = "",
    val status: String = "success"
)
