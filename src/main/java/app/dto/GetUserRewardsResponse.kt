/*
 * Carries a reward list and its total, both defaulting to null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class GetUserRewardsResponse(
    @SerializedName("total") val total: Long? = null,
    @SerializedName("rewards") val rewards: List<UserRewardItem>? = null
)
