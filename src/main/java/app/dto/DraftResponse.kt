/*
 * Gson model wrapping the list of draft strings under the drafts key.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class DraftResponse(
    @SerializedName("drafts") val drafts: List<String>
)
