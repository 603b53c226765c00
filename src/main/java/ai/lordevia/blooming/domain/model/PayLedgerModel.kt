/*
 * Immutable ledger entry where currency is the only nullable field and createdAt is kept as a raw
 * Long.
 */
package ai.lordevia.blooming.domain.model

data class PayLedgerModel(
    val id: Long,
    val name: String,
    val createdAt: Long,
    val amount: Double,
    val currency: String?,
    val artist: ArtistModel,
    val refunded: Boolean
)
