package com.zalvatec.bloomingtalk.reward.intent

/** What the reward detail screen asks of RewardDetailViewModel. */
sealed interface RewardIntent {
    data class LoadReward(val rewardId: Long) : RewardIntent
    data object ToggleExpanded : RewardIntent
    data class SetCurrentPage(val page: Int) : RewardIntent
    data class SetScrollFraction(val fraction: Float) : RewardIntent
    data class SetPageIndex(val index: Int) : RewardIntent
    data class SetTotalPages(val count: Int) : RewardIntent

    /** Collapses the description and returns to the first image. */
    data object ClearError : RewardIntent
}
