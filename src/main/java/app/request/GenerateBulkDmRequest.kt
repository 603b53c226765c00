/*
 * Request body with a nullable original text under the key original_text.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class GenerateBulkDmRequest(
    @SerializedName("original_text") val originalText: String?
)
