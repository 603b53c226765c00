/*
 * Draws the companion avatar from a bundled drawable at the shared chat-room avatar size. The
 * header's companion row uses it as its avatar slot.
 */
package com.zalvatec.bloomingtalk.artistdm

import androidx.compose.runtime.Composable
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.dmlist.view.chatRoomAvatarSize
import com.zalvatec.bloomingtalk.theme.AppAvatar

internal object AvatarIconContent {
    @Composable
    fun RenderAvatarIcon() {
        AppAvatar(
            url = R.drawable.ic_companion_avatar,
            size = chatRoomAvatarSize,
        )
    }
}
