/*
 * Composable that renders ArtistChatScreen from activity.buildScreenState(), called again each
 * time Content runs, together with the activity's screen actions and input focus requester.
 */
package com.zalvatec.bloomingtalk.chat.artist

import androidx.compose.runtime.Composable
import com.zalvatec.bloomingtalk.chat.artist.view.ArtistChatScreen

class ChatScreenContent(
    private val activity: ArtistChatActivity,
) {
    @Composable
    fun Content() {
        ArtistChatScreen(activity.buildScreenState(), activity.screenActions, activity.inputFocusRequester)
    }
}
