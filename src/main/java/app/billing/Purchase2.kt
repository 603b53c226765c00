/*
 * Records one purchase with its acknowledgement state and payment method, defaulting to GOOGLE.
 */
package app.billing

data class Purchase2(
    val productId: String,
    val transactionId: String,
    val isAcknowledged: Boolean,
    val method: String = "GOOGLE",
) {
    /**
     * Prints every field, but under the label Product rather than the class name.
     */
    override fun toString(): String =
        "Product(productId=$productId, transactionId=$transactionId, isAcknowledged=$isAcknowledged, method=$method)"
}
