/*
 * Gson binds the JSON "replies" array to a list of FanCareReplyItem entries.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.data.model.FanCareReplyItem
import com.google.gson.annotations.SerializedName

data class FanCareRepliesResponse (
    @SerializedName("replies")
    val replies: List<FanCareReplyItem>
)
