/*
 * Holds one payment record. amount is a Double, currency may be null, and refunded is a plain
 * flag.
 */
package app.model

/**
 * 付款紀錄資料類別
 */
data class PayLedgerEntry(
    val id: Long,
    val name: String,
    val createdAt: Long,
    val amount: Double,
    val currency: String?,
    val artist: ArtistModel,
    val refunded: Boolean
) {
    /**
     * The artist field is printed through its own ArtistModel toString.
     */
    override fun toString(): String =
        "PayLedgerModel(id=$id, name=$name, createdAt=$createdAt, amount=$amount, currency=$currency, " +
            "artist=$artist, refunded=$refunded)"
}
