/*
 * Pairs optional draft text with an action, sent as draft_content and type.
 */
package ai.lordevia.blooming.data.retrofit.request

import com.google.gson.annotations.SerializedName

data class LogDraftSelectionRequest(
    @SerializedName("draft_content") val draftText: String?,
    @SerializedName("type") val action: String
)
