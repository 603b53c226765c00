/*
 * Gson wrapper that reads the replies array into FanCareReplyItem objects.
 */
package app.dto

import api.model.FanCareReplyItem
import com.google.gson.annotations.SerializedName

data class FanCareRepliesResponse(
    @SerializedName("replies") val replies: List<FanCareReplyItem>
)
