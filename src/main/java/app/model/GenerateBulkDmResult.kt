/*
 * Bundles a draft message with its list of bulk DM variation models.
 */
package app.model

data class GenerateBulkDmResult(
    val draftMessage: String,
    val variations: List<BulkDmVariationModel>,
)
