package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.model.ChatItemModel
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.chat.ChatAudioPlayback
import com.zalvatec.bloomingtalk.component.WaveformView
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder

// Shows the stored duration, or the playback position while this item is the one being played.
@Composable
private fun VoiceBubble(
    item: ChatItemModel,
    playback: ChatAudioPlayback,
    labelColor: Color,
    waveformColor: Color,
    shape: RoundedCornerShape,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // An item without audio renders nothing.
    val audio = item.audio ?: return
    // Only the playback state's own timestamp is null-checked, so an item with a null timestamp is
    // never treated as selected while nothing is playing.
    val selected = playback.timeStamp != null && playback.timeStamp == item.timeStamp
    val seconds = if (selected) {
        playback.positionSeconds
    } else {
        // A missing duration shows as 00:00, and toInt drops any fractional seconds.
        audio.duration?.toInt() ?: 0
    }
    Row(
        modifier = modifier
            .padding(top = 2.dp)
            .clip(shape)
            .background(labelColor)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(modifier = Modifier.padding(end = 6.dp), contentAlignment = Alignment.TopStart) {
            when {
                // Loading is checked before playing, so the spinner wins when both flags are set,
                // and it has no click handler, so toggling is unavailable until loading ends.
                selected && playback.isLoading -> CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = waveformColor,
                    strokeWidth = 2.dp,
                )
                selected && playback.isPlaying -> Image(
                    painter = painterResource(DrawableResources.ic_mic_stop),
                    contentDescription = null,
                    modifier = Modifier.chatClickable { onToggle() },
                    colorFilter = ColorFilter.tint(waveformColor),
                )
                else -> Image(
                    painter = painterResource(DrawableResources.play),
                    contentDescription = null,
                    modifier = Modifier.chatClickable { onToggle() },
                    colorFilter = ColorFilter.tint(waveformColor),
                )
            }
        }
        // The factory builds the view once; update reruns on every recomposition, so selection and
        // playback changes re-bind the existing WaveformView.
        AndroidView(
            modifier = Modifier
                .width(VOICE_WAVEFORM_WIDTH)
                .height(VOICE_WAVEFORM_HEIGHT),
            factory = { context -> WaveformView(context) },
            update = { waveformView -> bindWaveform(audio, selected, playback, waveformView) },
        )
        // Example: 125 seconds shows as "02:05"; minutes are not capped, so 6000 seconds shows as
        // "100:00".
        Text(
            text = String.format("%02d:%02d", seconds / 60, seconds % 60),
            modifier = Modifier.padding(start = 6.dp),
            color = waveformColor,
            style = chatLabelTextStyle,
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun NormalArtistAvatar(profileURL: String, needsShowingLogo: Boolean, onImageTap: () -> Unit) {
    // Only a failure placeholder is set, so nothing shows while the image is still loading.
    val failurePlaceholder = placeholder(DrawableResources.default_image)
    Box(modifier = Modifier.size(chatAvatarSize).chatClickable { onImageTap() }, contentAlignment = Alignment.TopStart) {
        GlideImage(
            model = profileURL,
            contentDescription = null,
            modifier = Modifier.size(chatAvatarSize).border(chatAvatarBorder, AppColors2.coolGrey200, CircleShape).clip(CircleShape),
            contentScale = ContentScale.Crop,
            failure = failurePlaceholder,
        )
        // The logo is declared after the avatar, so it draws on top at the bottom-end corner.
        if (needsShowingLogo) {
            Image(
                painter = painterResource(DrawableResources.ic_logo_ai),
                contentDescription = null,
                modifier = Modifier.align(Alignment.BottomEnd),
            )
        }
    }
}
