/*
 * Two user actions on the muted channel list: loading all muted channels, or deleting one.
 */
package com.zalvatec.bloomingtalk.muted.intent

import ai.lordevia.blooming.domain.model.MutedChannelModel

sealed class MutedChannelListIntent {
    object LoadMutedChannels : MutedChannelListIntent()
    data class DeleteMutedChannel(val item: MutedChannelModel) : MutedChannelListIntent()
}
