/*
 * Groups a total count with a list of user reward items.
 */
package ai.lordevia.blooming.domain.model

interface UserRewardsModel {
    val total: Long
    val rewards: List<UserRewardItemModel>
}
