/*
 * Renders the artist DM list header inside a lazy list item: a section label, one fixed chat row
 * for the companion room, then a second section label. Tapping the row sends ClickCompanion
 * through onIntent instead of navigating here.
 */
package com.zalvatec.bloomingtalk.artistdm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.zalvatec.bloomingtalk.dmlist.view.ChatRoomRow
import app.model.ArtistCompanionRoom

@Composable
fun LazyItemScope.ArtistDmListHeader(
    companion: ArtistCompanionRoom,
    state: ArtistDmState,
    onIntent: (ArtistDmEvent) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        showSectionLabel(textOf("companion", "comp_title_1"))
        // The last message falls back from the room's own value to state.companionFallback, then
        // to getEmptyMessage(). The unread count is fixed at zero, and the timestamp is
        // state.nowMs.
        ChatRoomRow(
            name = "comp_bot_name".let { textOf("companion", it) },
            lastMessage = companion.lastMessage ?: state.companionFallback ?: getEmptyMessage(),
            unreadCount = 0,
            timestamp = state.nowMs,
            onClick = { onIntent(ArtistDmEvent.ClickCompanion) },
            verticalPadding = getRowVerticalPadding(),
            avatar = { AvatarIconContent.RenderAvatarIcon() },
        )
        showSectionLabel(textOf("companion", "comp_title_2"))
    }
}
