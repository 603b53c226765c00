/*
 * Renders one moment as a vertical card: a header row with the author's avatar, the author's name
 * and an optional trailing slot, then the caller-supplied text, an optional content slot, the
 * relative creation time and a thin divider. The text comes in as its own parameter rather than
 * from moment. Each optional slot is invoked in place when non-null and left out when null.
 */
package com.zalvatec.bloomingtalk.moment.common.view

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.model.MomentDetailModel
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.relativeDateTimeText

/**
 * 动态消息体，用于展示动态内容、作者和相关的交互元素
 */
@Composable
fun MomentBody(
    moment: MomentDetailModel,
    text: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    topContent: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null
) {
    // The two padding calls stack, giving 31dp at the top (13 + 18) and 18dp on the other sides.
    // They come after the clickable modifier, so the long-press area includes the padding. With
    // indication set to null, no press feedback is drawn.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (onClick != null) {
                    // The callback is bound to long press; a plain tap does nothing.
                    Modifier.combinedClickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = {},
                        onLongClick = onClick
                    )
                } else Modifier
            )
            .padding(top = 13.dp)
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(13.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(7.dp)
        ) {
            AppAvatar(
                moment.user.profileImage,
                size = 32.dp,
                borderColor = AppColors2.coolGrey200
            )
            // weight(1f) gives the name all the width left after the avatar and topContent, so
            // topContent stays at the row's end. A long name is cut to one ellipsized line instead
            // of pushing that slot out.
            Text(
                moment.user.name,
                color = AppColors2.coolGrey1500,
                style = AppTypography.heading5,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
            )
            topContent?.invoke()
        }

        // Shows the text parameter rather than any field of moment.
        ExpandableText(text = text)

        content?.invoke()

        // Formats moment.createdAt through relativeDateTimeText each time this composable
        // recomposes.
        Text(
            text = relativeDateTimeText(moment.createdAt),
            color = AppColors2.coolGrey800,
            style = AppTypography.subtext,
        )

        // Draws a full-width 1dp divider as the card's last child. The column's 13dp spacing also
        // applies above it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(AppColors2.coolGrey50)
        )
    }
}
