/*
 * Wraps a replies array of comment DTOs, which stays null when the key is absent.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class MomentReplyListData(
    @SerializedName("replies") val replies: List<MomentCommentDto>? = null,
)
