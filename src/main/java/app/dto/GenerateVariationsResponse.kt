/*
 * Decodes a draft message with its generated variations and converts them into a
 * GenerateBulkDmResult.
 */
package app.dto

import app.model.GenerateBulkDmResult
import com.google.gson.annotations.SerializedName

data class GenerateVariationsResponse(
    @SerializedName("total") val total: Int,
    @SerializedName("draft_message") val draftMessage: String,
    @SerializedName("variations") val variations: List<BulkDmVariationItem>,
) {
    /**
     * Only draftMessage and the mapped variations carry over, total is not passed on, and map
     * keeps the order of the variations.
     */
    fun toGenerateVariations(): GenerateBulkDmResult =
        GenerateBulkDmResult(draftMessage, variations.map { it.toBulkDmVariation() })
}
