/*
 * Gson wrapper for the comment list under the comments key; null when absent.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class MomentCommentListData(
    @SerializedName("comments") val comments: List<MomentCommentDto>? = null,
)
