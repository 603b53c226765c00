/*
 * Draws the after-call playback screen from one CallState snapshot and sends each user action back
 * as a CallEvent through onIntent, without changing that state itself. CallPlaybackScreen stacks a
 * top block (close button, title, optional heart badge, date and duration line) above a bottom
 * block whose contents follow state.phase. In that bottom block, a hint shows while loading, the
 * seek slider shows while playing, and a glowing circle button's icon reflects loading, save
 * failure, completion or play/pause. PlaybackSlider keeps its own drag state so the thumb follows
 * the finger, and it reports a seek only when the drag starts and ends.
 */
package com.zalvatec.bloomingtalk.fancall.view

import android.content.Context
import android.graphics.BlurMaskFilter
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString
import app.call.CallEvent
import app.call.CallState as CallPhase
import app.call2.CallState
import java.time.Instant
import java.time.ZoneId
import kotlin.math.roundToInt

/**
 * Converts callStartTimeMs from epoch milliseconds to the device's local date-time. It uses
 * callSeconds when positive and otherwise falls back to durationSec, so callSeconds 0 with
 * durationSec 95 passes 95 to the formatter.
 */
@Composable
private fun completedSummaryText(context: Context, state: CallState): String =
    CallTimeFormats.formatDateTimeLine(
        context,
        Instant.ofEpochMilli(state.callStartTimeMs)
            .atZone(ZoneId.systemDefault())
            .toLocalDateTime(),
        if (state.callSeconds > 0) state.callSeconds else state.durationSec,
    )

/**
 * Shared spacing: SIDE_MARGIN pads both the title column and the slider, so their edges line up.
 */
private val SIDE_MARGIN = 24.dp
private val TITLE_TOP_GAP = 15.dp
private val SLIDER_TO_BUTTON_GAP = 16.dp
private val BUTTON_BOTTOM_GAP = 19.dp
private val ICON_SIZE = 40.dp
/**
 * The play and pause icons use this larger size, while the error and replay icons use ICON_SIZE.
 */
private val PADDED_ICON_BOX = 56.dp

/**
 * Hours appear only from one hour up. For example, 3725 gives "1:02:05" and 125 gives "02:05".
 */
private fun formatTime(seconds: Int): String {
    val hours = seconds / 3600
    val minutes = (seconds % 3600) / 60
    val secs = seconds % 60
    return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, secs)
    else "%02d:%02d".format(minutes, secs)
}

/**
 * Both slider time labels use this subtext style with a fixed 14sp line height.
 */
private fun timeTextStyle(): TextStyle =
    AppTypography.subtext.copy(lineHeight = 14.sp)

@Composable
fun CallPlaybackScreen(
    state: CallState,
    artistName: String,
    onIntent: (CallEvent) -> Unit,
) {
    val context = LocalContext.current
    // SpaceBetween pins the header to the top and the controls to the bottom of the full-height
    // column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The close icon sends CloseAfterCall and leaves leaving the screen to the event
                // handler.
                IconButton(
                    onClick = { onIntent(CallEvent.CloseAfterCall) },
                    content = {
                        Icon(
                            painter = painterResource(DrawableResources.ic_close),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = Color.White,
                        )
                    },
                )
            }

            // The title block is hidden only while a video is actively playing, so it stays
            // visible for audio playback and for paused video.
            if (!state.isVideoPlayback || !state.isTrackPlaying) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = TITLE_TOP_GAP)
                        .padding(horizontal = SIDE_MARGIN),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CallArtistTitle(artistName = artistName)

                    if (state.hasHeart) {
                        HeartBadge(
                            heartStyle = state.heartLevel,
                            heartPoint = state.heartPoint,
                        )
                    }

                    // The summary line sits 16dp below the heart badge when the badge is shown,
                    // and 4dp below the title otherwise.
                    Text(
                        text = completedSummaryText(context, state),
                        modifier = Modifier.padding(top = if (state.hasHeart) 16.dp else 4.dp),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = AppTypography.body.copy(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            shadow = CALL_TEXT_SHADOW,
                        ),
                    )
                }
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only LOADING_PLAY and PLAYING put anything above the button; every other phase
            // leaves that slot empty.
            when (state.phase) {
                CallPhase.LOADING_PLAY -> {
                    // The hint key depends on whether audioUrl is empty. A missing stored string
                    // becomes an empty badge instead of null.
                    val hintKey = if (state.audioUrl.isEmpty()) "call_3_toast_1" else "call_2_toast_1"
                    CallHintBadge(text = context.getStoredString("call", hintKey) ?: "")
                }
                CallPhase.PLAYING -> PlaybackSlider(state = state, onIntent = onIntent)
                else -> Unit
            }

            // The colour is read outside drawBehind so the draw lambda only captures a plain
            // value.
            val glowColor = AppColors2.Primary600
            Box(
                modifier = Modifier
                    .padding(top = SLIDER_TO_BUTTON_GAP, bottom = BUTTON_BOTTOM_GAP)
                    .drawBehind {
                        // The glow is drawn through a framework Paint because BlurMaskFilter works
                        // on the native canvas. It is a circle centred in the box, with a radius
                        // of half the box width and a 30dp blur.
                        val canvas = drawContext.canvas.nativeCanvas
                        val paint = Paint().asFrameworkPaint().apply {
                            color = glowColor.toArgb()
                            maskFilter = BlurMaskFilter(30.dp.toPx(), BlurMaskFilter.Blur.NORMAL)
                        }
                        canvas.drawCircle(size.width / 2f, size.height / 2f, size.width / 2f, paint)
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                // Every icon state sends the same PressPlay event, so the handler has to decide
                // what a press means in the current phase.
                CallCircleButton(
                    color = Color.White,
                    onClick = { onIntent(CallEvent.PressPlay) },
                ) {
                    // Order matters. Loading wins first, and the save-failure case must come
                    // before the plain COMPLETED case because both match COMPLETED.
                    when {
                        state.phase == CallPhase.LOADING_PLAY -> CircularProgressIndicator(
                            modifier = Modifier.size(32.dp),
                            color = AppColors2.Primary600,
                        )

                        state.phase == CallPhase.COMPLETED && state.isSaveFailed -> Icon(
                            painter = painterResource(DrawableResources.ic_error_circle),
                            contentDescription = null,
                            modifier = Modifier.size(ICON_SIZE),
                            tint = AppColors2.Error300,
                        )

                        state.phase == CallPhase.COMPLETED -> Icon(
                            painter = painterResource(DrawableResources.ic_rotate_left),
                            contentDescription = null,
                            modifier = Modifier.size(ICON_SIZE),
                            tint = AppColors2.Primary600,
                        )

                        // Outside loading and completion, the button shows pause while the track
                        // plays and play otherwise.
                        state.isTrackPlaying -> Icon(
                            painter = painterResource(DrawableResources.pause),
                            contentDescription = null,
                            modifier = Modifier.size(PADDED_ICON_BOX),
                            tint = AppColors2.Primary600,
                        )

                        else -> Icon(
                            painter = painterResource(DrawableResources.play),
                            contentDescription = null,
                            modifier = Modifier.size(PADDED_ICON_BOX),
                            tint = AppColors2.Primary600,
                        )
                    }
                }
            }

            ChinaContentLabel(state = state)
        }
    }
}

@Composable
private fun PlaybackSlider(
    state: CallState,
    onIntent: (CallEvent) -> Unit,
) {
    // Clamped to at least 1 so the percent calculations and the seek target never divide by zero
    // when the duration is unknown.
    val total = state.durationSec.coerceAtLeast(1)
    // Starts at 1f, before onSizeChanged reports the real width, so turning drag pixels into
    // percent never divides by zero.
    val sliderWidthPx = remember { mutableFloatStateOf(1f) }
    // Negative while no drag is in progress
    val dragPercent = remember { mutableFloatStateOf(-1f) }

    // Playback position as 0–100. For example, 30s of 120s gives 25, and a position past the end
    // clamps to 100.
    val sourcePercent =
        (state.trackPositionSec / total.toDouble() * 100f).toFloat().coerceIn(0f, 100f)
    // While a drag is active, its percent overrides the player position so incoming position
    // updates don't make the thumb jump.
    val displayPercent = if (dragPercent.value >= 0f) dragPercent.value else sourcePercent

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = SIDE_MARGIN),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The drag flow works in three steps. The first delta of a gesture seeds the drag from the
        // current position and sends SeekStart once. Later deltas move it. On stop, SeekTo
        // receives seconds (for example, 40% of 150s gives 60.0), and dragPercent resets to -1 so
        // the player position shows again.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp)
                .onSizeChanged { sliderWidthPx.floatValue = it.width.toFloat() }
                .draggable(
                    state = rememberDraggableState { delta ->
                        if (dragPercent.value < 0f) {
                            dragPercent.value = sourcePercent
                            onIntent(CallEvent.SeekStart)
                        }
                        // Converts pixels to percent of the measured width. For example, a 30px
                        // delta on a 600px slider moves the drag by 5, and the result is clamped
                        // to 0–100.
                        val deltaPercent = delta / sliderWidthPx.floatValue * 100f
                        dragPercent.value = (dragPercent.value + deltaPercent).coerceIn(0f, 100f)
                    },
                    orientation = Orientation.Horizontal,
                    onDragStopped = { onIntent(CallEvent.SeekTo(dragPercent.value / 100.0 * total)); dragPercent.value = -1f },
                ),
            contentAlignment = Alignment.CenterStart,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(Color.White.copy(alpha = 0.1f)),
            )
            // The buffered bar is drawn over the faint full-width track, using bufferedPercent on
            // the same 0–100 scale.
            Box(
                modifier = Modifier
                    .fillMaxWidth(state.bufferedPercent / 100f)
                    .height(3.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(Color.White.copy(alpha = 0.3f)),
            )
            // The played bar uses displayPercent, so it follows the finger during a drag.
            Box(
                modifier = Modifier
                    .fillMaxWidth(displayPercent / 100f)
                    .height(3.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(Color.White),
            )
            // The thumb is placed at percent × width minus 8 pixels. For example, 50% on a 600px
            // slider puts its left edge at x = 292.
            Box(
                modifier = Modifier
                    .offset {
                        androidx.compose.ui.unit.IntOffset(
                            x = (displayPercent / 100f * sliderWidthPx.floatValue).roundToInt() - 8,
                            y = 0,
                        )
                    }
                    .size(15.dp)
                    .clip(CircleShape)
                    .background(Color.White),
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // The elapsed label comes from displayPercent rather than trackPositionSec, so it
            // shows the drag target while dragging. The right label shows the clamped total.
            Text(
                text = formatTime((displayPercent / 100.0 * total).toInt()),
                color = Color.White,
                style = timeTextStyle(),
            )
            Text(
                text = formatTime(total),
                color = Color.White,
                style = timeTextStyle(),
            )
        }
    }
}
