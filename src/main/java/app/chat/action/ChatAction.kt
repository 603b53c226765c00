/*
 * Defines the closed set of one-off events a chat screen can emit, so a when over ChatAction must
 * handle every case listed here.
 */
package app.chat.action

import app.model.ArtistProfileModel
import app.model.MembershipSuggestionModel

internal sealed interface ChatAction {
    data object ShowError : ChatAction
    data class OpenChat(
        val channelName: String,
        private val isNewRoom: Boolean,
        val isFirstChat: Boolean,
    ) : ChatAction
    data class OpenMembership(
        val artist: MembershipSuggestionModel
    ) : ChatAction
    data class PlayMusic(
        val music: ArtistProfileModel.ProfileMusic,
        val artistName: String
    ) : ChatAction
}
