/*
 * Shows the voice-message bar for an artist chat. It draws nothing when idle, a recording row
 * while recording, and a playback row once there is a clip to play. The `VoiceState` subtype alone
 * picks the row, and every tap is passed straight to a `VoiceActions` callback, so the bar keeps
 * no state of its own. Both rows host a `WaveformView` through `AndroidView` and push fresh data
 * into it on each recomposition. The shared dimension and text-style constants at the end fix the
 * geometry of every part.
 */
package com.zalvatec.bloomingtalk.chat.artist.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.chat.view.chatClickable
import com.zalvatec.bloomingtalk.component.WaveformView
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography

/**
 * The outer row aligns its children to the bottom, so the cancel button stays at the bottom edge
 * if content makes the bar taller than its minimum height. The inner row takes all remaining width
 * through `weight(1f)`.
 */
@Composable
fun ArtistVoiceBar(
    state: VoiceState,
    actions: VoiceActions,
    modifier: Modifier = Modifier,
) {
    // Returning early emits no layout at all, so the bar takes zero height when idle instead of
    // leaving an empty white strip.
    if (state is VoiceState.Idle) return

    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColors2.white)
            .defaultMinSize(minHeight = BAR_MIN_HEIGHT)
            .padding(horizontal = BAR_PADDING_H),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Modifier order matters here. The first padding acts as an outer margin, and clip runs
        // before background and click so both the grey circle and the ripple are round. The last
        // padding shrinks the icon inside the touch target: 40dp minus 2×12dp leaves a 16dp icon.
        Image(
            painter = painterResource(DrawableResources.ic_cancel),
            contentDescription = null,
            modifier = Modifier
                .padding(start = CANCEL_MARGIN_START, bottom = CANCEL_MARGIN_BOTTOM)
                .size(CANCEL_SIZE)
                .clip(RoundedCornerShape(50))
                .background(AppColors2.coolGrey50)
                .chatClickable(onClick = actions.onCancel)
                .padding(CANCEL_PADDING),
            colorFilter = ColorFilter.tint(AppColors2.black),
        )
        // The padding sits before clip, so it spaces the rounded grey capsule away from the cancel
        // button and the bar edges instead of insetting its contents.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = CONTAINER_MARGIN_START,
                    top = CONTAINER_MARGIN_V,
                    end = CONTAINER_MARGIN_END,
                    bottom = CONTAINER_MARGIN_V,
                )
                .clip(RoundedCornerShape(CONTAINER_RADIUS))
                .background(AppColors2.coolGrey50),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            when (state) {
                is VoiceState.Recording -> RecordingRow(state, actions)
                is VoiceState.Playback -> PlaybackRow(state, actions)
                VoiceState.Idle -> Unit // already returned above
            }
        }
    }
}

@Composable
private fun RowScope.RecordingRow(state: VoiceState.Recording, actions: VoiceActions) {
    // Integer division and remainder split the elapsed time: 125 seconds gives mm=2 and ss=5,
    // shown as "02:05".
    val mm = state.seconds / 60
    val ss = state.seconds % 60
    Text(
        text = "%02d:%02d".format(mm, ss),
        modifier = Modifier
            .padding(start = TIMER_MARGIN_START, top = TIMER_MARGIN_V, bottom = TIMER_MARGIN_V)
            .width(TIMER_WIDTH),
        style = TimerStyle,
        color = AppColors2.error,
        textAlign = TextAlign.Center,
        softWrap = false,
        maxLines = 1,
    )
    // `onBind` captures the current state, so each recomposition with new amplitudes pushes them
    // into the same view instance.
    Waveform(
        modifier = Modifier
            .weight(1f)
            .padding(start = WAVEFORM_MARGIN_START, end = WAVEFORM_MARGIN_END),
        onBind = { it.setRecordingAmplitudes(state.amplitudes) },
    )
    // The button only reports the stop tap; whether the state moves on to playback is up to the
    // caller.
    ActionButton(
        iconRes = DrawableResources.ic_mic_stop,
        tint = AppColors2.error,
        background = AppColors2.errorContainer,
        onClick = actions.onStopRecording,
    )
}

@Composable
private fun RowScope.PlaybackRow(state: VoiceState.Playback, actions: VoiceActions) {
    // One button both starts and stops playback; its icon shows the stop glyph while `isPlaying`
    // is true and the play glyph otherwise.
    ActionButton(
        iconRes = if (state.isPlaying) DrawableResources.ic_mic_stop else DrawableResources.play,
        tint = AppColors2.white,
        background = AppColors2.coolGrey1000,
        onClick = actions.onTogglePlayback,
        modifier = Modifier.padding(start = ACTION_MARGIN_START),
    )
    // Unlike the recording timer, the minutes here carry no leading zero, so 65 seconds shows as
    // "1:05".
    Text(
        text = "%d:%02d".format(state.positionSeconds / 60, state.positionSeconds % 60),
        modifier = Modifier.padding(start = DURATION_MARGIN_START),
        style = DurationStyle,
        color = AppColors2.coolGrey1500,
        softWrap = false,
        maxLines = 1,
    )
    // The colours are resolved from the view's context as colour ints and set before the
    // amplitudes and progress on every update. The view is therefore recoloured each time, not
    // only when it is created.
    Waveform(
        modifier = Modifier
            .weight(1f)
            .padding(start = WAVEFORM_MARGIN_START, end = WAVEFORM_MARGIN_END),
        onBind = { view ->
            view.setColors(
                view.context.getColor(ColorResources.coolGrey1500),
                view.context.getColor(ColorResources.coolGrey600),
            )
            view.setPlaybackAmplitudes(state.amplitudes)
            view.setPlaybackProgress(state.progress)
        },
    )
    // This is a bare image with no circle background, but it keeps the same 40dp size as the other
    // action buttons.
    Image(
        painter = painterResource(DrawableResources.ic_send),
        contentDescription = null,
        modifier = Modifier
            .padding(end = ACTION_MARGIN_END)
            .size(ACTION_SIZE)
            .chatClickable(onClick = actions.onSend),
    )
}

/**
 * The caller's modifier is applied before the built-in padding, so the extra start padding from
 * `PlaybackRow` adds to it: 4dp + 4dp = 8dp on the left. The horizontal padding reuses
 * `ACTION_MARGIN_END` on both sides.
 */
@Composable
private fun ActionButton(
    iconRes: Int,
    tint: Color,
    background: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .padding(horizontal = ACTION_MARGIN_END, vertical = ACTION_MARGIN_V)
            .size(ACTION_SIZE)
            .clip(RoundedCornerShape(50))
            .background(background)
            .chatClickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // A 10dp inset inside the 40dp circle leaves a 20dp icon.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.padding(ACTION_PADDING),
            colorFilter = ColorFilter.tint(tint),
        )
    }
}

@Composable
private fun Waveform(
    modifier: Modifier = Modifier,
    onBind: (WaveformView) -> Unit,
) {
    // `factory` builds the view once for this slot. `update` reruns whenever state read inside
    // `onBind` changes, so callers must set everything they need in `onBind` each time. The height
    // is fixed at 48dp, and the width comes from the caller's modifier.
    AndroidView(
        factory = { ctx -> WaveformView(ctx) },
        update = onBind,
        modifier = modifier.height(WAVEFORM_HEIGHT),
    )
}

// ── Dimensions ──────────────────────────────────────────────────────────────
private val BAR_MIN_HEIGHT = 68.dp
private val BAR_PADDING_H = 10.dp
private val CANCEL_SIZE = 40.dp
private val CANCEL_PADDING = 12.dp
private val CANCEL_MARGIN_START = 8.dp
private val CANCEL_MARGIN_BOTTOM = 8.dp
private val CONTAINER_MARGIN_START = 4.dp
private val CONTAINER_MARGIN_V = 8.dp
private val CONTAINER_MARGIN_END = 15.dp
private val CONTAINER_RADIUS = 24.dp
private val TIMER_WIDTH = 40.dp
private val TIMER_MARGIN_START = 8.dp
private val TIMER_MARGIN_V = 12.dp
private val ACTION_SIZE = 40.dp
private val ACTION_PADDING = 10.dp
private val ACTION_MARGIN_START = 4.dp
private val ACTION_MARGIN_V = 4.dp
private val ACTION_MARGIN_END = 4.dp
private val DURATION_MARGIN_START = 6.dp
private val WAVEFORM_HEIGHT = 48.dp
private val WAVEFORM_MARGIN_START = 8.dp
private val WAVEFORM_MARGIN_END = 16.dp

/**
 * The monospace font gives every digit the same width, so the timer text does not shift inside its
 * fixed 40dp box as seconds tick. An unspecified line height drops the theme's line height, so the
 * text box height comes from the font alone.
 */
private val TimerStyle = AppTypography.body.copy(
    fontSize = 13.sp,
    fontFamily = FontFamily.Monospace,
    letterSpacing = 0.sp,
    lineHeight = TextUnit.Unspecified,
)

/**
 * This uses the same monospace settings as the timer at one size smaller. It has no fixed width,
 * so the row reflows if the position text gets longer, for example past "9:59".
 */
private val DurationStyle = AppTypography.body.copy(
    fontSize = 12.sp,
    fontFamily = FontFamily.Monospace,
    letterSpacing = 0.sp,
    lineHeight = TextUnit.Unspecified,
)
