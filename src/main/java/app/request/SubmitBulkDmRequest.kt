/*
 * Pairs an original text with its list of variations, sent together as one bulk DM body.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class SubmitBulkDmRequest(
    @SerializedName("original_text")
    private val originalText: String,
    @SerializedName("variations")
    private val variations: List<SubmitBulkDmVariationItem>
)
