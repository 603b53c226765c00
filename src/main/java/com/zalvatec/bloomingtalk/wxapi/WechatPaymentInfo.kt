package com.zalvatec.bloomingtalk.wxapi

/**
 * Purchase and analytics details of a WeChat payment.
 */
data class WechatPaymentInfo(
    val purchaseType: String,
    val transactionId: String,
    val productId: String,
    val currency: String?,
    val amount: Double?,
    val eventFunnel: String,
    val packageName: String,
    val membershipId: Long? = null,
    val method: String = "WECHAT",
    val artistId: Long,
    val artistName: String,
    val artistImageUrl: String,
)
