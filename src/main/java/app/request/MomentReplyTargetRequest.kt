/*
 * Pairs a moment id with a moment reply id; both are required longs.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class MomentReplyTargetRequest(
    @SerializedName("moment_id") val momentId: Long,
    @SerializedName("moment_reply_id") val momentReplyId: Long
)
