package com.zalvatec.bloomingtalk.group.view

/** A screen hosting [ArtistGroupChatFragment] that wants to know when the fragment opens an artist chat. */
interface GroupChatHost {
    fun onOpenArtistChat()
}
