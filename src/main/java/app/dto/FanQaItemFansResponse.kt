/*
 * Holds the decoded members, the representative question, the item type and the id for one item,
 * and each one is null when its key is missing.
 */
package app.dto

import api.model.FanQaMember
import com.google.gson.annotations.SerializedName

data class FanQaItemFansResponse(
    @SerializedName("members") val members: List<FanQaMember>?,
    @SerializedName("representative_question") val representativeQuestion: String?,
    @SerializedName("item_type") val itemType: String?,
    @SerializedName("item_id") val itemId: Long?,
)
