/*
 * Defines the actions a channel screen can dispatch: nothing, or unmuting one muted channel.
 */
package app.channel.action

import app.model.MutedChannelModel

sealed class ChannelAction {
    object NoOpAction : ChannelAction()

    data class DeleteMutedChannel(val item: MutedChannelModel) : ChannelAction()
}
