/*
 * Renders the room at a lazy list index as a chat row, reading it from a list shared by index with
 * the key lookup.
 */
package com.zalvatec.bloomingtalk.artistdm

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zalvatec.bloomingtalk.dmlist.view.ChatRoomRow
import app.model.ArtistDmRoom

internal class ItemsIndexedContent(
    private val items: List<Any?>,
    private val state: ArtistDmState,
    private val onIntent: (ArtistDmEvent) -> Unit,
) {
    @Composable
    fun LazyItemScope.RenderItem(index: Int) {
        // Every rendered index must hold an ArtistDmRoom, or the cast throws.
        val room = items[index] as ArtistDmRoom
        // Keying on onIntent and room keeps one click handler across recompositions until either
        // changes.
        val onClickAction = remember(onIntent, room) { RoomClickAction(onIntent, room) }
        ChatRoomRow(
            name = room.name,
            lastMessage = room.lastMessage,
            unreadCount = room.unreadCount,
            timestamp = state.nowMs,
            onClick = onClickAction,
            verticalPadding = getRowVerticalPadding(),
            avatar = { RoomBadgeContent(room).RenderBadge() },
        )
    }
}
