/*
 * Gson model of a pending WeChat purchase, which WXPayEntryActivity reads from a payment
 * response's extData or from the PENDING_WECHAT_PAYMENT_INFO preference, and writes back to that
 * preference as JSON.
 */
package com.zalvatec.bloomingtalk.wxapi

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys equal the property names, so renaming a key stops saved entries and extData from
 * mapping onto that property; savedAt's default is taken when the instance is constructed.
 */
data class PendingPaymentInfo(
    @SerializedName("purchaseType") val purchaseType: String,
    @SerializedName("transactionId") val transactionId: String = "",
    @SerializedName("productId") val productId: String = "",
    @SerializedName("currency") val currency: String?,
    @SerializedName("amount") val amount: Double?,
    @SerializedName("eventFunnel") val eventFunnel: String,
    @SerializedName("packageName") val packageName: String = "",
    @SerializedName("membershipId") val membershipId: Long? = null,
    @SerializedName("method") val method: String = "WECHAT",
    @SerializedName("artistId") val artistId: Long,
    @SerializedName("artistName") val artistName: String,
    @SerializedName("artistImageUrl") val artistImageUrl: String,
    @SerializedName("productName") val productName: String = "",
    @SerializedName("months") val months: Int = 1,
    @SerializedName("savedAt") val savedAt: Long = System.currentTimeMillis(),
    @SerializedName("userId") val userId: Long = 0L
)
