/*
 * Click callback that sends a RewardTapped intent for its fixed reward; calling it as a function
 * runs onClick.
 */
package com.zalvatec.bloomingtalk.me.view

import com.zalvatec.bloomingtalk.me.intent.MeIntent
import app.model.UserRewardItemModel

internal class RewardClickHandler(
    private val onIntent: (MeIntent) -> Unit,
    private val reward: UserRewardItemModel,
) : () -> Unit {
    fun onClick() {
        onIntent(
            MeIntent.RewardTapped(reward),
        )
    }

    override fun invoke() {
        onClick()
    }
}
