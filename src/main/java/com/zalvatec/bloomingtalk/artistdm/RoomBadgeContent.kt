/*
 * Draws a DM room's avatar, passing its imageUrl as the name argument. It adds a New badge only
 * when the room kind is FreeTrial, and every other kind gets None.
 */
package com.zalvatec.bloomingtalk.artistdm

import androidx.compose.runtime.Composable
import com.zalvatec.bloomingtalk.dmlist.view.ChatRoomAvatar
import com.zalvatec.bloomingtalk.dmlist.view.DmListCategory
import app.model.ArtistDmRoom

internal class RoomBadgeContent(private val room: ArtistDmRoom) {
    @Composable
    fun RenderBadge() {
        val isFreeTrial = room.kind == ArtistDmRoom.RoomKind.FreeTrial
        ChatRoomAvatar(
            name = room.imageUrl,
            badge = if (isFreeTrial) DmListCategory.New else DmListCategory.None,
        )
    }
}
