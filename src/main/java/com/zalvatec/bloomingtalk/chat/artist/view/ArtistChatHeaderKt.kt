package com.zalvatec.bloomingtalk.chat.artist.view

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.chat.view.chatClickable
import com.zalvatec.bloomingtalk.theme.AppBackButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTopBarLayout
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.getAppTopBarTitleStyle

/**
 * Fixed height handed to the top bar layout.
 */
private val HEADER_HEIGHT = 56.dp

/**
 * The thumb is as tall as the track, so it fills the track vertically. With a 51dp track, the
 * thumb travels 51 - 30 = 21dp when switched on.
 */
private val TRACK_WIDTH = 51.dp
private val TRACK_HEIGHT = 30.dp
private val THUMB_SIZE = 30.dp
/**
 * Border drawn around the white thumb circle; its colour animates with the switch state.
 */
private val THUMB_BORDER = 2.dp
private val SWITCH_LABEL_GAP = 8.dp
private val SWITCH_MARGIN_END = 8.dp

private val AiLabelStyle = AppTypography.body.copy(fontSize = 14.sp)

/**
 * Top bar for an artist chat: back button at the start, AI switch at the end, and the title
 * between them. The switch keeps no state of its own. The caller owns isAiOn and must pass the new
 * value back after onToggleAi fires, or the switch stays where it is.
 */
@Composable
fun ArtistChatHeader(
    title: String,
    isAiOn: Boolean,
    onBack: () -> Unit,
    onToggleAi: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    AppTopBarLayout(
        modifier = modifier,
        navigationIcon = { AppBackButton(onClick = onBack) },
        actions = { AiSwitch(isAiOn, onToggleAi) },
        height = HEADER_HEIGHT,
    ) {
        // The title is held to one line, and long titles end in an ellipsis instead of wrapping
        // inside the fixed-height bar.
        Text(
            text = title,
            style = getAppTopBarTitleStyle(),
            color = AppColors2.black,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Colours and thumb position animate toward targets chosen from isOn. A tap only reports the
 * inverse of isOn to the caller.
 */
@Composable
private fun AiSwitch(isOn: Boolean, onToggle: (Boolean) -> Unit) {
    // The track turns primary when on and light grey when off; the label strings only name the
    // animations.
    val trackColor by animateColorAsState(
        targetValue = if (isOn) AppColors2.primary600 else AppColors2.coolGrey300,
        label = "aiTrack",
    )
    // When on, the thumb border matches the track colour; when off, it is a darker grey than the
    // track.
    val thumbBorder by animateColorAsState(
        targetValue = if (isOn) AppColors2.primary600 else AppColors2.coolGrey400,
        label = "aiThumbBorder",
    )
    // Thumb slides from the start to the end of the track when on
    val thumbOffset by animateDpAsState(
        targetValue = if (isOn) TRACK_WIDTH - THUMB_SIZE else 0.dp,
        label = "aiThumb",
    )

    Row(
        modifier = Modifier.padding(end = SWITCH_MARGIN_END),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(text = "AI", style = AiLabelStyle, color = AppColors2.black)
        // Padding comes before width, so the 8dp gap lies outside the 51dp track. Background and
        // tap area cover only the track itself.
        Box(
            modifier = Modifier
                .padding(start = SWITCH_LABEL_GAP)
                .width(TRACK_WIDTH)
                .height(TRACK_HEIGHT)
                .background(trackColor, CircleShape)
                .chatClickable { onToggle(!isOn) },
            contentAlignment = Alignment.CenterStart,
        ) {
            // CenterStart pins the thumb to the track's start, and the animated offset moves it
            // from 0dp to 21dp.
            Box(
                modifier = Modifier
                    .offset(x = thumbOffset)
                    .size(THUMB_SIZE)
                    .background(AppColors2.white, CircleShape)
                    .border(THUMB_BORDER, thumbBorder, CircleShape),
            )
        }
    }
}
