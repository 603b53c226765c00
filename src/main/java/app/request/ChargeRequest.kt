/*
 * Describes a purchase to report: product id, transaction id and package name are required, while
 * amount, currency, funnel and period count are optional.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class ChargeRequest(
    @SerializedName("product_id") val productId: String,
    @SerializedName("transaction_id") val transactionId: String,

    @SerializedName("amount") val price: Double? = null,
    @SerializedName("currency") val currency: String? = null,

    @SerializedName("event_funnel") val eventFunnel: String? = null,
    @SerializedName("method") val method: String = "GOOGLE",
    @SerializedName("package_name") val packageName: String,
    @SerializedName("period_count") val periodCount: Int? = null
)
