/*
 * Gson reads a code validation result: reward status, event and group names, and whether a reward
 * type must be picked.
 */
package app.dto

import api.model.MediaType
import api.model.RewardStatus
import com.google.gson.annotations.SerializedName

data class ValidateCodeResponse(
    @SerializedName("status") val status: RewardStatus? = null,
    @SerializedName("event_id") val eventId: Long? = null,
    @SerializedName("event_name") val eventName: String? = null,
    @SerializedName("group_name") val groupName: String? = null,
    @SerializedName("need_reward_type_selection") val needRewardTypeSelection: Boolean? = null,
    @SerializedName("available_asset_types") val availableAssetTypes: List<MediaType>? = null,
)
