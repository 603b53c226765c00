/*
 * The Kotlin names differ from the JSON keys: draftText is sent as draft_content and action as
 * type.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class LogDraftSelectionRequest(
    @SerializedName("draft_content") val draftText: String?,
    @SerializedName("type") val action: String
)
