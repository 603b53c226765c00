/*
 * States the muted channel list screen can be in: loading, a failure with a message, or the loaded
 * channels.
 */
package com.zalvatec.bloomingtalk.muted.state

import ai.lordevia.blooming.domain.model.MutedChannelModel

sealed class MutedChannelListState {
    object Loading : MutedChannelListState()
    /**
     * The toast flag and deleted name default to off and null, so a plain load shows no delete
     * notice.
     */
    data class Success(
        val mutedChannels: List<MutedChannelModel>,
        val showDeleteSuccessToast: Boolean = false,
        val deletedChannelName: String? = null,
    ) : MutedChannelListState()
    data class Error(val message: String) : MutedChannelListState()
}
