/*
 * Gson reads the JSON "drafts" array of strings into drafts.
 */
package ai.lordevia.blooming.data.retrofit.response

import com.google.gson.annotations.SerializedName

data class DraftResponse(
    @SerializedName("drafts")
    val drafts: List<String>,
)
