package app.model

/** ユーザーの報酬一覧。 */
data class UserRewardsModel(
    val total: Long,
    val rewards: List<UserRewardItemModel>
)
