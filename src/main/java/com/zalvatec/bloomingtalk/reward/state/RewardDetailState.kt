/*
 * Represents the reward detail screen as loading, loaded with playback fields, or failed.
 */
package com.zalvatec.bloomingtalk.reward.state

import app.model.UserRewardItemModel

sealed class RewardDetailState {
    object Loading : RewardDetailState()
    /**
     * The defaults start playback paused at position zero, with volume 0.5.
     */
    data class Success(
        val reward: UserRewardItemModel,
        val isPlaying: Boolean = false,
        val currentPosition: Int = 0,
        val duration: Int = 0,
        val volume: Float = 0.5f
    ) : RewardDetailState()
    data class Error(val message: String) : RewardDetailState()
}
