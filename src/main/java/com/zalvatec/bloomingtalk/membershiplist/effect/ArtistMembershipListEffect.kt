package com.zalvatec.bloomingtalk.membershiplist.effect

import app.model.MembershipSuggestionModel

/** Navigation from the membership list. */
sealed interface ArtistMembershipListEffect {
    /** Subscribe to [artist]: its content page opens on the membership tab. */
    data class SubscribeArtist(val artist: MembershipSuggestionModel) : ArtistMembershipListEffect {
        val artistId: Long get() = artist.id
    }
}
