package com.zalvatec.bloomingtalk.dmlist.viewmodel

import app.model.MembershipSuggestionModel

/** One-off navigation and messages from DmListViewModel to the DM tab. */
sealed interface DmListEffect {
    /** The first chat room appeared after the user's first sign-up chat. */
    data object FirstRoom : DmListEffect

    data class OpenArtist(val artistId: Long) : DmListEffect

    data class OpenChatRoom(
        val channelName: String,
        val fromSignUp: Boolean,
        val isOnboarding: Boolean,
    ) : DmListEffect

    data class OpenMembership(val artist: MembershipSuggestionModel) : DmListEffect

    data object ShowError : DmListEffect
}
