/*
 * Represents the muted-channels state as idle, a loaded list with optional delete-toast details,
 * or an error message.
 */
package chat.state

import app.model.MutedChannelModel

sealed class MutedChannelsState {
    object Idle : MutedChannelsState()
    /**
     * By default there is no toast and no deleted channel name.
     */
    data class Success(
        val mutedChannels: List<MutedChannelModel>,
        val showDeleteSuccessToast: Boolean = false,
        val deletedChannelName: String? = null
    ) : MutedChannelsState()
    data class Error(val message: String) : MutedChannelsState()
}
