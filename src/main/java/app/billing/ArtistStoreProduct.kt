/*
 * Immutable description of a purchasable product, with optional best flag, sale percent and day
 * count.
 */
package app.billing

data class ArtistStoreProduct(
    val id: String,
    val messageCount: Int,
    val price: Double,
    val priceCurrencyCode: String,
    val formattedPrice: String,
    val isBest: Boolean? = null,
    val sailPercent: Int? = null,
    val sailDate: Int = 30,
) {
}
