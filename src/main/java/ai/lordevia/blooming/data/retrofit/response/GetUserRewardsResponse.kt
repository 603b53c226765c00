/*
 * Holds a rewards listing from the JSON body. The total maps straight onto UserRewardsModel, while
 * the private item list is exposed through rewards as domain models.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.domain.model.UserRewardItemModel
import ai.lordevia.blooming.domain.model.UserRewardsModel

import com.google.gson.annotations.SerializedName

data class GetUserRewardsResponse(
    @SerializedName("total") override val total: Long,
    @SerializedName("rewards") private val _rewards: List<UserRewardItem>
) : UserRewardsModel {
    override val rewards: List<UserRewardItemModel>
        get() = _rewards
}
