/*
 * Renders one companion chat message as a column whose parts each depend on a flag of
 * CompanionMessageUi. The column aligns to the end for the user's own messages and to the start
 * otherwise. Taps on an image or on the video thumbnail go up through the two callbacks, so the
 * caller opens the viewer.
 */
package com.zalvatec.bloomingtalk.companion.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.model.VideoModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography

/** One row of the companion chat: the date line, then the bubble (text, images or the video's thumbnail) on the sender's side, and its time. */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun companionMessageItem(message: CompanionMessageUi, onClickImage: (List<String>, Int) -> Unit, onClickVideo: (VideoModel) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalAlignment = if (message.isMine) Alignment.End else Alignment.Start) {
        // fillMaxWidth stops the date line from being pushed to the sender's side by the column
        // alignment.
        if (message.showDate) Text(message.dateText, Modifier.fillMaxWidth(), color = AppColors.coolGrey600, style = AppTypography.subtext)
        if (message.showProfile) Text(message.item.userName, style = AppTypography.subtext)
        if (message.hasBody) {
            // While isTyping is set, the bubble shows an ellipsis instead of the text. clip comes
            // before background, so the colour gets the 12dp corners. padding comes after
            // background, so the text sits inside the coloured area.
            Text(if (message.isTyping) "…" else message.item.text, Modifier.clip(RoundedCornerShape(12.dp))
                .background(if (message.isMine) AppColors.primary600 else AppColors.coolGrey50).padding(10.dp),
                color = if (message.isMine) AppColors.white else AppColors.coolGrey1500, style = AppTypography.body)
        }
        if (message.hasEntries) Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // Each thumbnail passes the whole image list and its own index, so tapping the third
            // image calls onClickImage(images, 2).
            message.item.images.forEachIndexed { i, url ->
                GlideImage(url, null, Modifier.size(96.dp).clip(RoundedCornerShape(8.dp)).clickable { onClickImage(message.item.images, i) })
            }
        }
        // The video is copied to a local so the null check can smart-cast it. The 160dp thumbnail
        // shows only when isVideo is set and a video is present.
        val video = message.item.video
        if (message.isVideo && video != null) {
            GlideImage(video.thumbnail, null, Modifier.size(160.dp).clip(RoundedCornerShape(8.dp)).clickable { onClickVideo(video) })
        }
        if (message.showTime) Text(message.timeText, color = AppColors.coolGrey600, style = AppTypography.subtext)
    }
}
