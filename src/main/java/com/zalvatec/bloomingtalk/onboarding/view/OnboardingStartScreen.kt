/*
 * Draws the onboarding start screen, with a muted looping video filling the background and the
 * title, sign-up button, sign-in link and credit line stacked at the bottom.
 * LoopingVideoBackground builds one ExoPlayer per composition and ties play and pause to the host
 * lifecycle. It hands cleanup to LoopingVideoEffect, which removes the observer and releases the
 * player when the effect is disposed. The screen keeps no state of its own: it reads StartState
 * and reports taps through onIntent as SignUpAction values.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import androidx.annotation.OptIn
import androidx.annotation.RawRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.zalvatec.bloomingtalk.LayoutIds
import com.zalvatec.bloomingtalk.RawIds
import app.onboarding.StartState
import onboarding.intent.SignUpAction
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant

/**
 * PlayerView and the load-control setup are unstable Media3 APIs, so this opt-in is needed for the
 * function to compile.
 */
@OptIn(UnstableApi::class)
@Composable
private fun LoopingVideoBackground(
    @RawRes rawResId: Int,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // remember keeps one player across recompositions; without it each recomposition would build
    // and prepare a new player.
    val player = remember {
        // Buffers hold 2 to 5 seconds of video, and playback starts or resumes once 1 second is
        // buffered. The library requires the 1 s playback threshold to be no more than the 2 s
        // minimum, which holds here.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                VIDEO_MIN_BUFFER_MS,
                VIDEO_MAX_BUFFER_MS,
                VIDEO_BUFFER_FOR_PLAYBACK_MS,
                VIDEO_BUFFER_FOR_PLAYBACK_MS,
            )
            .setTargetBufferBytes(VIDEO_TARGET_BUFFER_BYTES)
            .build()
        ExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .build().apply {
                // The raw resource is addressed as an android.resource URI made from the app
                // package name and the resource id.
                setMediaItem(MediaItem.fromUri(Uri.parse("android.resource://${context.packageName}/$rawResId")))
                // REPEAT_MODE_ALL restarts the single item when it ends, which makes the clip
                // loop.
                repeatMode = Player.REPEAT_MODE_ALL
                volume = 0f
                // prepare starts loading, but playback waits for play() from the lifecycle
                // handling below.
                prepare()
            }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(player, lifecycleOwner) {
        // Play only while the lifecycle is started.
        val observer = LifecycleEventObserver { _, event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_START -> player.play()
                Lifecycle.Event.ON_STOP -> player.pause()
                else -> Unit
            }
        }
        // A started host's state reaching the observer relies on the library's addObserver
        // catch-up; this line does not call play by itself.
        lifecycleOwner.lifecycle.addObserver(observer)
        // This covers entering composition while the owner is already started, so the video does
        // not wait for a later ON_START.
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            player.play()
        }
        // Returning this object makes Compose call its dispose when the composable leaves
        // composition.
        LoopingVideoEffect(lifecycleOwner, observer, player)
    }

    // The factory runs once. The inflated layout root must be a PlayerView, or the cast throws. It
    // is inflated with no parent so that Compose sizes it through the modifier.
    AndroidView(
        factory = { viewContext: Context ->
            val view = LayoutInflater.from(viewContext)
                .inflate(LayoutIds.view_cover_video, null) as PlayerView

            view.player = player
            view
        },
        modifier = modifier,
    )
}

@Composable
fun OnboardingStartScreen(
    state: StartState,
    onIntent: (SignUpAction) -> Unit,
) {
    // Box draws children in order, so the full-screen video sits behind the bottom-aligned column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors2.black),
        contentAlignment = Alignment.TopStart,
    ) {
        LoopingVideoBackground(
            rawResId = RawIds.welcome_a2o_background,
            modifier = Modifier.fillMaxSize(),
        )

        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 20.dp)
                .padding(bottom = 36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = fanText("onboarding", "onboarding_3_text_1"),
                color = AppColors2.coolGrey100,
                textAlign = TextAlign.Center,
                style = AppTypography.heading3.copy(shadow = TITLE_SHADOW),
            )

            Spacer(modifier = Modifier.height(52.dp))

            // The button's loading display follows state.isCheckingInvite, and a tap sends
            // ClickSignUp.
            AppButton(
                text = fanText("onboarding", "onboarding_3_cta_text"),
                onClick = { onIntent(SignUpAction.ClickSignUp) },
                modifier = Modifier.fillMaxWidth(),
                variant = ButtonVariant.Primary,
                loading = state.isCheckingInvite,
                minHeight = 52.dp,
            )

            Spacer(modifier = Modifier.height(20.dp))

            // The clickable comes before padding, so the 4 dp padding is part of the tap area.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {

                Text(
                    text = fanText("onboarding", "onboarding_3_text_2"),
                    modifier = Modifier.padding(4.dp),
                    color = AppColors2.coolGrey600,
                    style = AppTypography.body,
                )

                Spacer(modifier = Modifier.width(8.dp))

                Text(
                    text = fanText("onboarding", "onboarding_3_text_3"),
                    modifier = Modifier
                        .clickable(
                            onClick = { onIntent(SignUpAction.ClickSignIn) }
                        )
                        .padding(4.dp),
                    color = AppColors2.coolGrey100,
                    style = AppTypography.body.copy(fontWeight = FontWeight.Bold),

                    )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "Technology by Sample Labs",
                modifier = Modifier.padding(bottom = 32.dp),
                color = AppColors2.coolGrey1000,
                textAlign = TextAlign.Center,
                style = AppTypography.subtext,
            )
        }
    }
}

/**
 * The shadow is black at alpha 0xAA, about 67 percent. With a zero offset and a 30 px blur, it
 * forms an even glow that keeps light title text readable over the video.
 */
private val TITLE_SHADOW = Shadow(
    color = Color(0xAA000000),
    offset = Offset.Zero,
    blurRadius = 30f,
)

private const val VIDEO_MIN_BUFFER_MS = 2_000
private const val VIDEO_MAX_BUFFER_MS = 5_000
private const val VIDEO_BUFFER_FOR_PLAYBACK_MS = 1_000
/**
 * 2 * 1024 * 1024 = 2,097,152 bytes caps buffered data at 2 MiB alongside the time limits above.
 */
private const val VIDEO_TARGET_BUFFER_BYTES = 2 * 1024 * 1024
