package com.zalvatec.bloomingtalk.reward.state

import app.model.UserRewardItemModel

/** The reward detail screen: loading, the loaded reward with its pager state, or an error. */
sealed interface RewardAction {
    data object Loading : RewardAction

    data class RewardState(
        val reward: UserRewardItemModel,
        val expanded: Boolean = false,
        val imagePageIndex: Int = 0,
        val totalPages: Int = 0,
        val scrollFraction: Float = 0.5f,
    ) : RewardAction

    data class Error(val message: String) : RewardAction
}
