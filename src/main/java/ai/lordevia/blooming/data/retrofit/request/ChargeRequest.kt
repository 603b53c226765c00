/*
 * Gson request body describing a purchase by product and transaction id, where amount, currency
 * and event_funnel are nullable and method defaults to GOOGLE unless the caller sets it.
 */
package ai.lordevia.blooming.data.retrofit.request

import com.google.gson.annotations.SerializedName

data class ChargeRequest(
    @SerializedName("product_id") val productId: String,
    @SerializedName("transaction_id") val transactionId: String,
    @SerializedName("amount") val price: Double? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("event_funnel") val eventFunnel: String? = null,
    @SerializedName("method") val method: String = "GOOGLE",
    @SerializedName("package_name") val packageName: String,
)
