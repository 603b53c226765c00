/*
 * Lists the actions a reward detail screen can send: loading a reward by id, controlling playback,
 * and media player callbacks for preparation and completion.
 */
package com.zalvatec.bloomingtalk.reward.intent

sealed class RewardDetailIntent {
    data class LoadReward(val rewardId: Long) : RewardDetailIntent()
    object TogglePlayPause : RewardDetailIntent()
    data class UpdateProgress(val position: Int) : RewardDetailIntent()
    data class SeekTo(val position: Int) : RewardDetailIntent()
    data class OnMediaPrepared(val duration: Int) : RewardDetailIntent()
    object OnMediaCompleted : RewardDetailIntent()
    data class SetVolume(val volume: Float) : RewardDetailIntent()
}
