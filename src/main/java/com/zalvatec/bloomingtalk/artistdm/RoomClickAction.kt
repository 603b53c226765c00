/*
 * Sends ClickRoom with its captured room through onIntent each time it is invoked.
 */
package com.zalvatec.bloomingtalk.artistdm

import app.model.ArtistDmRoom

internal class RoomClickAction(
    private val onIntent: (ArtistDmEvent) -> Unit,
    private val room: ArtistDmRoom,
) : () -> Unit {
    override fun invoke() {
        onIntent(ArtistDmEvent.ClickRoom(room))
    }
}
