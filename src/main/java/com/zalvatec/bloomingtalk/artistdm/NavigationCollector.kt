/*
 * Turns each emitted ArtistDmNavigation into an activity launch from the held context.
 * OpenCompanionChat opens the companion chat, and OpenChat opens the artist chat for its
 * channelName.
 */
package com.zalvatec.bloomingtalk.artistdm

import android.content.Context
import com.zalvatec.bloomingtalk.chat.artist.ArtistChatActivity
import com.zalvatec.bloomingtalk.companion.view.CompanionChatActivity
import kotlinx.coroutines.flow.FlowCollector

internal class NavigationCollector(
    private val context: Context,
) : FlowCollector<ArtistDmNavigation> {
    override suspend fun emit(value: ArtistDmNavigation) {
        when (value) {
            ArtistDmNavigation.OpenCompanionChat -> context.startActivity(CompanionChatActivity.createIntent(context))
            is ArtistDmNavigation.OpenChat -> context.startActivity(ArtistChatActivity.newIntent(context, value.channelName))
        }
    }
}
