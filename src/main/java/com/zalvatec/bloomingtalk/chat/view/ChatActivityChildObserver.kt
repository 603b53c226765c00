package com.zalvatec.bloomingtalk.chat.view

/**
 * Collects the child view model's effects and hands each one to the activity.
 */
internal suspend fun ChatActivity.collectChildEffects() {
    // Effects are handled in order; each waits for the previous handler.
    viewModel.effect.collect { event ->
        handleEvent(event)
    }
}
