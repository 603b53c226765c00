/*
 * Draws the voice call screen from a CallState snapshot and sends user actions back as CallEvent
 * values through onIntent. Apart from the language sheet's expansion state and the tool pulse
 * animation, it keeps no state of its own. A column places a top group (language pill, artist
 * name, status) against a bottom group (calling hint, controls). The CALLING phase and the
 * isInConversation flag decide which parts are shown. Both bottom sheets appear only while their
 * state flags are true, and they are closed by sending events, so whoever owns CallState must
 * clear those flags.
 */
package com.zalvatec.bloomingtalk.fancall.view

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.call.CallEvent
import app.call.CallState as CallPhase
import app.call.supportedCallLanguages
import app.call2.CallState
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredText
import com.zalvatec.bloomingtalk.util.getStoredValue

/**
 * Length in seconds that the calling hint is about: the hint shows how many messages fit into this
 * window.
 */
private const val CALL_HINT_WINDOW_SEC = 30

// Consumes all leftover scroll and fling so none of it is handed on to the enclosing sheet.
private val ConsumeLeftoverScroll = object : NestedScrollConnection {
    // Returning the whole leftover amount tells the parent that nothing remains, so the sheet sees
    // a zero offset after the list has scrolled.
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource) =
        available

    // Only the post phases are overridden: pre-scroll and pre-fling keep their default of
    // consuming nothing, so the list always gets to scroll first.
    override suspend fun onPostFling(consumed: Velocity, available: Velocity) = available
}

/**
 * Full-screen voice call screen: language picker at the top, artist name and call status before the
 * conversation starts, and the call controls at the bottom.
 */
@Composable
fun VoiceCallScreen(
    state: CallState,
    artistName: String,
    onIntent: (CallEvent) -> Unit,
) {
    // Needed by getStoredText and getStoredValue to look up the localized labels used below.
    val context = LocalContext.current

    // SpaceBetween pushes the top group to the top edge and the bottom group to the bottom edge,
    // whatever the screen height.
    Column(
        modifier = Modifier.fillMaxSize().padding(vertical = 16.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        // Top group: language picker row, then artist name and status.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // Clip comes before clickable so the ripple stays inside the pill, and padding
                // comes after it so the padded area is also tappable. RoundedCornerShape(50) is a
                // 50 percent corner, which gives full pill ends.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .clickable { onIntent(CallEvent.SetLanguageSheetOpen(true)) }
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    ShadowedIcon(painterResource(DrawableResources.ic_globe), 24.dp)
                    // Shows the name of the language currently in the state. It changes only after
                    // SelectLanguage has been handled and a new state arrives.
                    Text(
                        text = state.currentLanguage.name,
                        color = Color.White,
                        style = AppTypography.body.copy(shadow = CALL_TEXT_SHADOW),
                    )
                }
            }
            // Artist name + status block only before the conversation starts.
            if (!state.isInConversation) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CallArtistTitle(artistName = artistName)
                    // While ringing, only the calling label shows. In every other phase before the
                    // conversation, the heart badge (if any) and the elapsed time show instead.
                    if (state.phase == CallPhase.CALLING) {
                        // If the stored lookup yields null, orEmpty leaves an empty label rather
                        // than failing.
                        val callingLabel = getStoredText(context, "call", "call_1_label_1").orEmpty()
                        Text(
                            text = callingLabel,
                            color = Color.White,
                            style = AppTypography.body,
                        )
                    } else {
                        // The badge is skipped entirely when hasHeart is false, so heartLevel and
                        // heartPoint are not read in that case.
                        if (state.hasHeart) {
                            HeartBadge(
                                heartStyle = state.heartLevel,
                                heartPoint = state.heartPoint,
                            )
                        }
                        Text(
                            text = formatDuration(state.callSeconds),
                            modifier = Modifier.padding(top = 16.dp),
                            color = Color.White,
                            style = AppTypography.body,
                        )
                    }
                }
            }
        }

        // Bottom group: calling hint, call controls and the content label.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The hint badge is tied to the CALLING phase and disappears as soon as the phase
            // changes.
            if (state.phase == CallPhase.CALLING) {
                // Number of messages that fit into the hint window, rounded up.
                val totalMessages = state.secondsPerMessage.coerceAtLeast(1)
                    .let { (CALL_HINT_WINDOW_SEC + it - 1) / it }
                // The computed count is passed as the message_count value of the stored template.
                // Worked example: with secondsPerMessage = 7 the count is (30 + 6) / 7 = 5. With
                // 40 it is (30 + 39) / 40 = 1. A value of 0 or less is first raised to 1, which
                // gives 30 and avoids dividing by zero.
                val hintFormatted = getStoredValue(
                    context, "call", "call_1_toast_1",
                    mapOf("message_count" to totalMessages.toString()),
                ).orEmpty()
                CallHintBadge(text = hintFormatted)
            }

            // Bottom controls: [speaker] [tool-call] [end-call]
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 32.dp, top = 16.dp, end = 32.dp, bottom = 32.dp),
                horizontalArrangement = if (state.isInConversation) Arrangement.spacedBy(29.dp, Alignment.CenterHorizontally) else Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // In conversation the buttons sit centered 29dp apart. Before it, SpaceBetween
                // pushes the speaker button and the end-call button to the two edges.
                SpeakerButton(state, onIntent)

                // The tool slot exists only during the conversation, so before it the row holds
                // just two buttons.
                if (state.isInConversation) {
                    if (state.hasToolVideos) {
                        ToolCallButton(state, onIntent)
                    } else {
                        // Keeps the slot of the tool-call button when it isn't shown.
                        Box(modifier = Modifier.size(80.dp))
                    }
                }

                // End-call always sends Disconnect; the screen itself does not change until a new
                // state arrives.
                CallCircleButton(color = AppColors2.Error, onClick = { onIntent(CallEvent.Disconnect) }) {
                    Icon(Icons.Default.Call, contentDescription = null, tint = Color.White)
                }
            }

            ChinaContentLabel(state)
        }
    }

    // Both sheets are drawn outside the column as overlays. If both flags are true, both are
    // composed at once.
    if (state.isLanguageSheetOpen) LanguageSelectSheet(onIntent)
    if (state.isAudioSheetOpen) AudioOutputSheet(state, onIntent)
}

/**
 * Pressing sends only PressSpeaker, and the state holder decides what follows. Worked example: a
 * selected id of "bluetooth_1" gives a white background with a black bluetooth icon. An id of
 * "speaker" gives white with a volume icon. An id of "earpiece" or null gives the translucent
 * background with a white volume icon.
 */
@Composable
private fun SpeakerButton(state: CallState, onIntent: (CallEvent) -> Unit) {
    val selected = state.selectedAudioDeviceId
    // Speaker or a bluetooth device is routed: the button is shown highlighted.
    val isExternal = selected == "speaker" || (selected != null && selected.startsWith("bluetooth"))
    val backgroundColor = if (isExternal) Color.White else getButtonBackground(state)
    CallCircleButton(color = backgroundColor, onClick = { onIntent(CallEvent.PressSpeaker) }) {
        Icon(
            painterResource(
                if (selected != null && selected.startsWith("bluetooth")) DrawableResources.ic_bluetooth else DrawableResources.ic_volume_high,
            ),
            null,
            modifier = Modifier.size(40.dp),
            tint = if (isExternal) Color.Black else Color.White,
        )
    }
}

/**
 * isPulsing means a tool video URL is set, and isActive also covers a queued video. The infinite
 * transition is created only while pulsing, so it leaves composition when the URL clears and
 * restarts from 0 the next time.
 */
@Composable
private fun ToolCallButton(state: CallState, onIntent: (CallEvent) -> Unit) {
    val isPulsing = state.toolVideoUrl != null
    val isActive = isPulsing || state.isToolVideoQueued
    val pulseColor = AppColors2.ToolPulse
    val pulseProgress: Float? = if (isPulsing) {
        rememberInfiniteTransition(label = "toolPulse").animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(tween(durationMillis = 1000, easing = LinearOutSlowInEasing)),
            label = "toolPulseProgress",
        ).value
    } else {
        null
    }
    Box(
        modifier = Modifier.drawBehind {
            // Expanding, fading ring around the button while a tool call is running.
            if (pulseProgress != null) {
                // Worked example: at progress 0.5 the ring sits 3.5dp outside half of the box's
                // smaller side, with alpha 0.5. At progress 1 it is 7dp out and fully transparent,
                // and then the repeat jumps back to 0.
                val radius = size.minDimension / 2 + 7.dp.toPx() * pulseProgress
                drawCircle(
                    color = pulseColor.copy(alpha = 1f - pulseProgress),
                    radius = radius,
                    style = Stroke(width = 1.dp.toPx()),
                )
            }
        },
    ) {
        // Taps are ignored while a video is playing. A queued but not yet playing video still
        // sends PlayToolVideo again.
        CallCircleButton(
            color = if (isActive) Color.White else getButtonBackground(state),
            onClick = {
                if (!isPulsing) {
                    onIntent(CallEvent.PlayToolVideo)
                }
            },
        ) {
            Icon(
                painterResource(DrawableResources.ic_tool_calling),
                null,
                modifier = Modifier.size(30.dp),
                tint = if (isActive) Color.Black else Color.White,
            )
        }
    }
}

// Translucent white background of the call buttons when they are not highlighted.
private fun getButtonBackground(state: CallState): Color =
    Color.White.copy(alpha = if (state.isVideoCall) 0.3f else 0.1f)

// Bottom sheet listing the audio output devices; the selected one is highlighted and checked.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AudioOutputSheet(state: CallState, onIntent: (CallEvent) -> Unit) {
    // Dismissal only sends SetAudioSheetOpen(false). The sheet stays composed until the state's
    // isAudioSheetOpen flag turns false.
    ModalBottomSheet(
        onDismissRequest = { onIntent(CallEvent.SetAudioSheetOpen(false)) },
        containerColor = AppColors2.bubbleLeft,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // A row is selected when its id equals selectedAudioDeviceId. With a null selection no
            // row is highlighted, and if ids repeat, every matching row is highlighted.
            state.audioDevices.forEach { device ->
                val isSelected = state.selectedAudioDeviceId == device.id
                // A tap sends both the id and the type of the device, and the sheet is not closed
                // here.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (isSelected) AppColors2.Primary100 else Color.Transparent)
                        .clickable { onIntent(CallEvent.SelectAudioDevice(device.id, device.type)) }
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Only "earpiece" and "speaker" have their own icons; any other type,
                        // unknown ones included, gets the bluetooth icon.
                        val iconRes = when (device.type) {
                            "earpiece" -> DrawableResources.ic_phone_portrait
                            "speaker" -> DrawableResources.ic_volume_high
                            else -> DrawableResources.ic_bluetooth
                        }
                        Icon(
                            painterResource(iconRes), null,
                            modifier = Modifier.size(24.dp),
                            tint = if (isSelected) AppColors2.Primary600 else AppColors2.CoolGrey700,
                        )
                        Text(
                            text = device.name,
                            color = if (isSelected) AppColors2.Primary600 else AppColors2.CoolGrey900,
                            style = AppTypography.body.copy(
                                fontSize = 16.sp,
                                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                            ),
                        )
                    }
                    // The trailing check mark appears on the selected row only, so SpaceBetween
                    // leaves the other rows without a right-hand item.
                    if (isSelected) {
                        Icon(
                            imageVector = Icons.Default.CheckCircle,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = AppColors2.Primary600,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Lists every entry of supportedCallLanguages in order. A tap sends SelectLanguage, and dismissal
 * sends SetLanguageSheetOpen(false).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LanguageSelectSheet(onIntent: (CallEvent) -> Unit) {
    // The sheet opens fully expanded; ConsumeLeftoverScroll keeps list flings from dragging it.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = { onIntent(CallEvent.SetLanguageSheetOpen(false)) },
        sheetState = sheetState,
        containerColor = AppColors2.bubbleLeft,
    ) {
        // The content is capped at 40 percent of the height the sheet allows. The nested scroll
        // connection sits on this column, which wraps the list, so the list's leftover scroll
        // reaches it before the sheet.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.4f)
                .nestedScroll(ConsumeLeftoverScroll),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Items are created by count, and each row is handed its index, which always lies
                // in 0 until size of the same list.
                items(supportedCallLanguages.size) { index ->
                    LanguageItem(index, onIntent)
                }
            }
        }
    }
}

@Composable
private fun LanguageItem(index: Int, onIntent: (CallEvent) -> Unit) {
    // Reads the shared language list by index, so the list must not shrink between composing the
    // LazyColumn and composing this row.
    val language = supportedCallLanguages[index]
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // Sends the language object itself, not its index. Whether the sheet closes
                // afterwards depends on how the event is handled.
                onIntent(CallEvent.SelectLanguage(language))
            }
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = language.name,
            color = AppColors2.CoolGrey1500,
            style = AppTypography.body,
        )
    }
}
