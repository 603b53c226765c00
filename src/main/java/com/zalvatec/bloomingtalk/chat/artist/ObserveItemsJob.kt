/*
 * Collects the view model's audioPlayback flow and feeds each value to handleChatItem through
 * ChatItemCollector.
 */
package com.zalvatec.bloomingtalk.chat.artist

import kotlinx.coroutines.CoroutineScope

class ObserveItemsJob(
    private val activity: ArtistChatActivity,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.viewModel.audioPlayback.collect(ChatItemCollector(activity))
    }
}
