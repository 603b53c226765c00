/*
 * Gson-mapped payment ledger entry with a nested Artist; createdAt is kept as the raw JSON string
 * and currency may be null.
 */
package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

data class PayLedger(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("amount") val amount: Double,
    @SerializedName("currency") val currency: String?,
    @SerializedName("artist") val artist: Artist,
    @SerializedName("refunded") val refunded: Boolean
)
