/*
 * Describes one purchase ledger entry: id, usage, numChat and both flags are non-nullable, while
 * name and both date strings may be null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class PurchaseLedgerItem(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String?,
    @SerializedName("available_from") val availableFrom: String?,
    @SerializedName("expiration_date") val expirationDate: String?,
    @SerializedName("usage") val usage: Long,
    @SerializedName("num_chat") val numChat: Long,
    @SerializedName("refunded") val refunded: Boolean,
    @SerializedName("by_subscribe") val bySubscribe: Boolean,
)
