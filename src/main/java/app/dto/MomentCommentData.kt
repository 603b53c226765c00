/*
 * Gson wrapper for one comment under the comment key; null when absent.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class MomentCommentData(
    @SerializedName("comment") val comment: MomentCommentDto? = null,
)
