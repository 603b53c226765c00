/*
 * Draws the full-screen call UI from a CallState snapshot and reports user and surface events back
 * through one onIntent callback. CallScreen stacks its layers in order: a background of live call
 * video, playback video or a still image; an optional tool video overlay; a darkening scrim; then
 * phase-specific controls padded clear of the system bars. A membership or charge dialog is drawn
 * outside that stack whenever a paywall alert is pending. The native video views are hosted
 * through AndroidView, and their lifetimes are tied to the keyed inputs so that renderers, sinks
 * and players are released when those inputs change.
 */
package com.zalvatec.bloomingtalk.fancall.view

import android.content.Context
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import app.call.CallEvent
import app.call.CallState as CallPhase
import app.call.PaywallState
import app.call2.CallState
import app.call2.PersoVideo
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.getStoredString
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer

/**
 * 통화 재생 화면 UI.
 */

val CALL_TEXT_SHADOW = Shadow(
    color = Color.Black.copy(alpha = 0.5f),
    offset = Offset.Zero,
    blurRadius = 4f,
)

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun CallScreen(
    state: CallState,
    artistName: String,
    coverImage: String,
    artistProfileImage: String? = null,
    onIntent: (CallEvent) -> Unit,
) {
    val phase = state.phase
    val persoVideo = state.persoVideo
    // A blank profile URL counts as absent, so the cover image is used instead of an empty model.
    val artistImage = artistProfileImage?.takeIf { it.isNotBlank() }
    // The artist image is used while calling or during video playback, provided one exists; e.g.
    // phase CALLING with an empty profile string falls back to coverImage.
    val backgroundImage = when {
        phase == CallPhase.CALLING && artistImage != null -> artistImage
        state.isVideoPlayback && artistImage != null -> artistImage
        else -> coverImage
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart,
    ) {
        when {
            // Live call video takes priority over playback video; if both conditions hold, only
            // the live renderer is shown.
            persoVideo != null && state.isInConversation -> {
                PersoVideoBackground(persoVideo = persoVideo, onIntent = onIntent)
            }

            state.isVideoPlaybackActive -> {
                PlaybackVideoBackground(aspect = state.playbackVideoAspect, onIntent = onIntent)
                // The still image covers the playback surface until the first frame is reported as
                // rendered, so the user never sees an empty black surface.
                if (!state.playbackFrameRendered) {
                    GlideImage(
                        model = backgroundImage,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
            }

            else -> {
                GlideImage(
                    model = backgroundImage,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
        }

        // The tool video is composed after the background and before the scrim, so the scrim and
        // the controls still sit above it.
        state.toolVideoUrl?.let { toolUrl ->
            ToolVideoOverlay(url = toolUrl, onIntent = onIntent)
        }

        // Video-oriented states get only a bottom gradient, 56% of the height, which leaves the
        // upper video clear; every other state darkens the whole still image from 30% to 70%
        // black.
        if (state.isInConversation || state.isVideoPlaybackActive || (state.isVideoCall && (phase == CallPhase.CALLING || phase == CallPhase.IN_CONVERSATION))) {
            Box(modifier = Modifier.fillMaxSize()) {
                // An extra 30% black dim appears when playback video is active but its track is
                // not playing.
                if (state.isVideoPlaybackActive && !state.isTrackPlaying) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.3f))
                    )
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.56f)
                        .align(Alignment.BottomCenter)
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    Color.Transparent,
                                    Color.Black.copy(alpha = 0.6f),
                                )
                            )
                        )
                )
            }
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Black.copy(alpha = 0.3f),
                                Color.Black.copy(alpha = 0.7f),
                            )
                        )
                    )
            )
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding(),
        ) {
            // This is a statement, not an expression, so a phase missing from these branches
            // renders no controls at all.
            when (phase) {
                CallPhase.CALLING, CallPhase.IN_CONVERSATION -> {
                    VoiceCallScreen(
                        state = state,
                        artistName = artistName,
                        onIntent = onIntent,
                    )
                }

                CallPhase.COMPLETED, CallPhase.LOADING_PLAY, CallPhase.PLAYING -> {
                    CallPlaybackScreen(
                        state = state,
                        artistName = artistName,
                        onIntent = onIntent,
                    )
                }
            }
        }

    }

    // The dialog is composed outside the Box, so it does not inherit the system-bar padding or the
    // layer order.
    if (state.membershipAlert != PaywallState.NONE) {
        MembershipAlertDialog(
            state = state,
            onIntent = onIntent,
        )
    }
}

@Composable
fun ChinaContentLabel(state: CallState) {
    // The label is composed only when isChina is set; otherwise the function emits nothing.
    if (!state.isChina) return

    val context = LocalContext.current
    // A missing stored string becomes an empty label rather than null.
    val label = getStoredString(context, "call", "call_2_label_1") ?: ""

    Text(
        text = label,
        color = Color.White.copy(alpha = 0.6f),
        style = AppTypography.subtext,
    )
}

@Composable
fun HeartBadge(heartStyle: Int, heartPoint: Int) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(Color.White.copy(alpha = 0.2f))
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(
                when (heartStyle) {
                    1 -> DrawableResources.img_heart_blue
                    2 -> DrawableResources.img_heart_purple
                    else -> DrawableResources.img_heart_white
                }
            ),
            contentDescription = null,
            modifier = Modifier
                .width(32.dp)
                .height(22.dp)
        )

        Text(
            text = "$heartPoint",
            modifier = Modifier.padding(start = 8.dp),
            color = Color.White,
            style = AppTypography.heading5
        )

        /**
         * 삼각형을 Compose Path로 구현
         */
        val triangleColor = AppColors2.primary100
        // The canvas is 12×8 dp, so the path's pixel coordinates scale with screen density while
        // keeping the same shape.
        Canvas(
            modifier = Modifier
                .padding(start = 4.dp)
                .width(12.dp)
                .height(8.dp)
        ) {
            val path = Path().apply {
                moveTo(size.width / 2f, 0f)        // (6,0)
                lineTo(0f, size.height)            // (0,8)
                lineTo(size.width, size.height)    // (12,8)
                close()
            }
            drawPath(
                path = path,
                color = triangleColor
            )
        }
    }
}

@Composable
private fun MembershipAlertDialog(
    state: CallState,
    onIntent: (CallEvent) -> Unit,
) {
    // Any alert other than CHARGE, and other than NONE, which never reaches here, is shown in the
    // membership layout with a single button.
    val isCharge = state.membershipAlert == PaywallState.CHARGE
    val context = LocalContext.current
    // Dismissing by a tap outside or by back sends the same DismissMembershipAlert event as the
    // grey charge button.
    Dialog(
        onDismissRequest = {
            onIntent(CallEvent.DismissMembershipAlert)
        },
    ) {
        Surface(
            shape = RoundedCornerShape(18.dp),
            color = AppColors2.white,
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The charge and call variants read their body text from different stored-string
                // groups; an absent entry shows as empty text.
                val key = if (isCharge) "charge" else "call"
                val killKey = if (isCharge) "charge_1_text" else "call_popup_5_1"
                val text = getStoredString(context, key, killKey) ?: ""

                Text(
                    text = text,
                    modifier = Modifier.padding(vertical = 8.dp),
                    color = AppColors2.coolGrey1500,
                    style = AppTypography.body,
                    textAlign = TextAlign.Center,
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The secondary grey button exists only in the charge variant, so the
                    // membership variant shows one full-width action.
                    if (isCharge) {
                        AppButton(
                            text = getStoredString(context, "call", "call_popup_2_2") ?: "",
                            onClick = { dispatchChargeIntent(onIntent) },
                            modifier = Modifier.weight(1f),
                            variant = ButtonVariant.Grey,
                            textStyle = AppTypography.body,
                        )
                    }

                    val actionKey = if (isCharge) "charge" else "membership"
                    val actionKillKey = if (isCharge) "charge_2_cta" else "membership_label_1"
                    val actionText = getStoredString(context, actionKey, actionKillKey) ?: ""

                    // Both buttons use weight 1f, so in the charge variant they split the row
                    // evenly.
                    AppButton(
                        text = actionText,
                        onClick = { emitMembershipAction(onIntent) },
                        modifier = Modifier.weight(1f),
                        variant = if (isCharge) ButtonVariant.Default else ButtonVariant.Primary,
                        textStyle = AppTypography.body,
                    )
                }
            }
        }
    }
}

/**
 * It only emits DismissMembershipAlert, so the grey charge button behaves exactly like dismissing
 * the dialog.
 */
private fun dispatchChargeIntent(onIntent: (CallEvent) -> Unit) {
    onIntent(CallEvent.DismissMembershipAlert)
}

/**
 * The primary action in both variants emits ConfirmMembershipAlert; what happens next is left to
 * the onIntent handler.
 */
private fun emitMembershipAction(onIntent: (CallEvent) -> Unit) {
    onIntent(CallEvent.ConfirmMembershipAlert)
}

@Composable
private fun PersoVideoBackground(
    persoVideo: PersoVideo,
    onIntent: (CallEvent) -> Unit,
) {
    // Keying on the PersoVideo instance means a new instance disposes the old view, running
    // onRelease, before the factory builds a renderer for the new track.
    key(persoVideo) {
        AndroidView(
            factory = { context ->
                createRenderer(persoVideo = persoVideo, context = context)
            },
            modifier = Modifier
                .fillMaxSize()
                    .onSizeChanged { size ->
                        emitSizeChanged(onIntent, size)
                    }
                    ,
            onRelease = { view ->
                releaseRenderer(persoVideo, view)
            }
        )
    }
}

/**
 * Perso AI 재생 화면 렌더러 생성.
 */
private fun createRenderer(persoVideo: PersoVideo, context: Context): SurfaceViewRenderer {
    // The renderer is initialised with the shared EGL context before it is attached as a sink, so
    // it is ready to draw before the first frame arrives.
    return SurfaceViewRenderer(context).apply {
        // A secure surface keeps its content out of screenshots and screen recordings.
        setSecure(true)
        init(persoVideo.eglBase.eglBaseContext, null)
        setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        persoVideo.track.addSink(this)
    }
}

/**
 * Compose dispose 시 track sink 제거 후 renderer 해제.
 * sink 제거 중 발생한 오류는 무시함.
 */
private fun releaseRenderer(persoVideo: PersoVideo, view: SurfaceViewRenderer) {
    // The sink is removed before release so the track stops delivering frames to the renderer;
    // runCatching keeps a failure here from skipping view.release().
    runCatching { persoVideo.track.removeSink(view) }
    view.release()
}

/**
 * 뷰 변경 이벤트
 */
private fun emitSizeChanged(onIntent: (CallEvent) -> Unit, size: IntSize) {
    // It converts Compose's IntSize into the event's width and height fields, in pixels.
    onIntent(
        CallEvent.PersoViewSized(
            widthPx = size.width,
            heightPx = size.height
        )
    )
}

@Composable
private fun PlaybackVideoBackground(
    aspect: Float?,
    onIntent: (CallEvent) -> Unit,
) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // Dividing Dp by Dp gives a plain Float ratio that can be compared with the video aspect.
        val containerAspect = maxWidth / maxHeight
        val videoWidth: Dp
        val videoHeight: Dp

        // With no known aspect, the surface simply fills the container.
        if (aspect == null) {
            videoWidth = maxWidth
            videoHeight = maxHeight
        } else if (aspect > containerAspect) {
            videoHeight = maxHeight
            videoWidth = videoHeight * aspect
        } else {
            videoWidth = maxWidth
            videoHeight = videoWidth / aspect
        }

        // The factory runs once per view, so the surface callbacks keep the onIntent captured in
        // that first composition.
        AndroidView(
            factory = {
                SurfaceView(it).apply {
                    setSecure(true)
                    // The surface is handed over only through these callbacks: created sends the
                    // Surface, destroyed sends null, and size changes are ignored.
                    holder.addCallback(object : SurfaceHolder.Callback {
                        override fun surfaceChanged(
                            holder: SurfaceHolder,
                            format: Int,
                            width: Int,
                            height: Int
                        ) {}

                        override fun surfaceCreated(holder: SurfaceHolder) {
                            onIntent(
                                CallEvent.PlaybackSurface(holder.surface)
                            )
                        }

                        override fun surfaceDestroyed(holder: SurfaceHolder) {
                            onIntent(CallEvent.PlaybackSurface(null))
                        }
                    })
                }
            },
            modifier = Modifier.requiredSize(videoWidth, videoHeight),
        )
    }
}

@Composable
fun ShadowedIcon(
    painter: Painter,
    iconSize: Dp,
    tint: Color = Color.White,
) {
    // Both icons share one Box and the same size, so the blurred copy lines up directly under the
    // tinted one.
    Box(
        modifier = Modifier.size(iconSize),
        contentAlignment = Alignment.Center,
    ) {
        // 그림자 레이어
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .size(iconSize)
                .blur(radius = 2.dp),
            tint = Color.Black.copy(alpha = 0.5f),
        )

        // 실제 아이콘
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(iconSize),
            tint = tint,
        )
    }
}

@Composable
private fun ToolVideoOverlay(
    url: String,
    onIntent: (CallEvent) -> Unit,
) {
    // A new URL disposes the old view, releasing its player, and creates a fresh
    // VideoBackgroundView.
    key(url) {
        AndroidView(
            factory = { context ->
                VideoBackgroundView(
                    context = context,
                    url = url,
                    onStarted = { onIntent(CallEvent.ToolVideoStarted) },
                    onFinished = { onIntent(CallEvent.ToolVideoFinished) }
                )
            },
            modifier = Modifier.fillMaxSize(), onRelease = { it.releasePlayer() }
        )
    }
}

/**
 * 현재 재생 시간을 분:초 또는 시:분:초 형식으로 변환합니다.
 *
 * @param durationSec 재생 시간 (초)
 * @return "MM:SS" 또는 "H:MM:SS" 형식의 문자열
 */
fun formatDuration(durationSec: Int): String {
    // Whole hours are taken first and the minutes come from the remainder. For example, 3725
    // seconds gives 1 hour, 2 minutes and 5 seconds, formatted as "1:02:05".
    val hours = durationSec / 3600
    val minutes = (durationSec % 3600) / 60
    val seconds = durationSec % 60

    // Below one hour, the hours are dropped and minutes are zero-padded, so 125 seconds gives
    // "02:05".
    return if (durationSec >= 3600) {
        "%d:%02d:%02d".format(hours, minutes, seconds)
    } else {
        "%02d:%02d".format(minutes, seconds)
    }
}

@Composable
fun CallArtistTitle(artistName: String) {
    // The name is capped at 80% of the width and one line, so long names end in an ellipsis
    // instead of wrapping.
    Text(
        text = artistName,
        modifier = Modifier
            .fillMaxWidth(0.8f)
            .padding(bottom = 12.dp),
        color = Color.White,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = AppTypography.headline.copy(
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
            shadow = CALL_TEXT_SHADOW,
        ),
    )
}

@Composable
fun CallCircleButton(
    color: Color,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The clip comes before background and clickable, so both the fill and the touch feedback stay
    // inside the 80 dp circle.
    Box(
        modifier = Modifier
            .size(80.dp)
            .clip(CircleShape)
            .background(color)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

@Composable
fun CallHintBadge(text: String) {
    // The pill shape comes from a 50% corner radius, which stays round at any text width.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(Color.Black.copy(alpha = 0.2f))
            .padding(horizontal = 12.dp, vertical = 6.dp),
    ) {
        Text(
            text = text,
            color = Color.White,
            style = AppTypography.subtext.copy(fontSize = 13.sp),
        )
    }
}
