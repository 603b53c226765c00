/*
 * One payment ledger entry parsed by Gson. Only currency is declared nullable, and createdAt stays
 * a raw string rather than a parsed date.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class PayLedger(
    @SerializedName("id") var id: Long,
    @SerializedName("name") var name: String,
    @SerializedName("created_at") var createdAt: String,
    @SerializedName("amount") var amount: Double,
    @SerializedName("currency") var currency: String?,
    @SerializedName("artist") var artist: Artist,
    @SerializedName("refunded") var refunded: Boolean
)
