/*
 * Collects the view model's effect flow and hands each value to the activity's handleEvent through
 * ChatStateCollector.
 */
package com.zalvatec.bloomingtalk.chat.artist

import kotlinx.coroutines.CoroutineScope

class ObserveChatStateJob(
    private val activity: ArtistChatActivity,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.viewModel.effect.collect(ChatStateCollector(activity))
    }
}
