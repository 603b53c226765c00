/*
 * Shows a list of library media items full screen, one per page of a horizontal pager: images
 * through Glide, video through an ExoPlayer-backed PlayerView, and audio as a blurred artist
 * backdrop with a Lottie wave. Only the settled page gets a player. A player is built for each
 * settled non-image item id, released when that item changes or the screen leaves, and polled
 * every 300 ms into isPlaying, position and duration state that PlaybackControls draws. The caller
 * owns the selected index: settling a page reports it through onIndexChange, and a changed
 * currentIndex scrolls the pager and the filmstrip back into line. Tapping an image or video page
 * toggles the chrome (header, controls and filmstrip), and swiping works only while the chrome is
 * shown.
 */
package com.zalvatec.bloomingtalk.library.view

import android.app.Activity
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.zalvatec.bloomingtalk.DrawableIds
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.RawIds
import app.model.MediaLibraryItemModel
import app.model.MediaType
import player.PlayerViewHelper
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

private const val AUDIO_SCRIM_ALPHA = 0.8f
private const val CHROME_PANEL_ALPHA = 0.6f
private const val CONTROLS_SCRIM_ALPHA = 0.5f
private const val DURATION_SCRIM_ALPHA = 0.5f
/**
 * Interval of the polling loop in LibraryViewerScreen, so the time label and progress bar can
 * trail real playback by up to this long.
 */
private const val PROGRESS_POLL_MS = 300L
/**
 * Raw pixels, not dp, subtracted from the thumb's x offset so the thumb sits back over the end of
 * the filled track instead of starting at it.
 */
private const val THUMB_OFFSET_PX = 8
private const val TRACK_ALPHA = 0.1f

private val HEADER_ICON_SIZE = 48.dp
private val DOWNLOAD_ICON_PADDING = 12.dp
internal val FILMSTRIP_ITEM = 60.dp
private val FILMSTRIP_GAP = 4.dp
internal val FILMSTRIP_SCRIM_HEIGHT = 24.dp
/**
 * Soft drop shadow under the filmstrip duration labels so the white text stays readable over
 * bright thumbnails.
 */
internal val DURATION_TEXT_SHADOW = Shadow(
    color = Color.Black.copy(alpha = 0.3f),
    offset = Offset(0f, 1f),
    blurRadius = 2f,
)

internal val FILMSTRIP_DURATION_SIZE = 9.sp
internal val FILMSTRIP_DURATION_PADDING = 3.dp
private val ARTIST_IMAGE_SIZE = 160.dp
private val WAVE_WIDTH = 100.dp
private val WAVE_HEIGHT = 40.dp
private val AUDIO_BACKGROUND_BLUR = 24.dp
private val CONTROL_ICON_BUTTON = 24.dp
private val CONTROLS_BOTTOM_GAP = 24.dp
private val CHROME_SCRIM_FADE = 32.dp
private val TRACK_HEIGHT = 3.dp
private val THUMB_SIZE = 15.dp

/**
 * Expects currentIndex to be fed back from onIndexChange; the screen never stores the selection
 * itself, so filmstrip taps only move the pager once the caller passes the new index in.
 */
@Composable
fun LibraryViewerScreen(
    items: List<MediaLibraryItemModel>,
    currentIndex: Int,
    artistName: String,
    artistImageUrl: String,
    onIndexChange: (Int) -> Unit,
    onDownload: () -> Unit,
    onClose: () -> Unit,
) {
    // Returning early is needed as well as harmless, because coerceIn(0, items.lastIndex) below
    // would throw when lastIndex is -1.
    if (items.isEmpty()) return

    val context = LocalContext.current
    // Clamps a stale index, e.g. currentIndex 7 with 5 items gives page 4, and -1 gives page 0.
    val initialPage = currentIndex.coerceIn(0, items.lastIndex)
    val pagerState = rememberPagerState(initialPage) { items.size }
    val listState = rememberLazyListState()
    var showChrome by remember { mutableStateOf(true) }
    // settledPage changes only after a swipe finishes, so flinging past several pages does not
    // build a player for each page it passes.
    val settledPage = pagerState.settledPage
    val currentItem = items.getOrNull(settledPage)

    // Keyed on the item id, so settling on another item drops this player and builds a new one;
    // images, and a settled page past the end of a shrunken list, give null.
    val player = remember(currentItem?.id) {
        currentItem?.takeIf { it.mediaType != MediaType.IMAGE }?.let { item ->
            ExoPlayer.Builder(context).build().apply {
                setMediaItem(MediaItem.fromUri(item.url))
                prepare()
                playWhenReady = true
            }
        }
    }
    // Restarts whenever player changes, so the old instance is released before the new one is
    // used, and the last one is released when the screen leaves composition.
    DisposableEffect(player) {
        onDispose { player?.release() }
    }

    // Starts true when a player exists because it was built with playWhenReady; all three values
    // reset when the player is replaced.
    var isPlaying by remember(player) { mutableStateOf(player != null) }
    var positionMs by remember(player) { mutableLongStateOf(0L) }
    var durationMs by remember(player) { mutableLongStateOf(0L) }
    // Polls the player so the controls follow playback.
    LaunchedEffect(player) {
        // Stops only when the coroutine is cancelled by a new player or by leaving composition;
        // with a null player no loop runs at all.
        while (player != null) {
            isPlaying = player.isPlaying
            // ExoPlayer reports a negative duration until it is known, so it is clamped to 0,
            // which makes the controls show 0:00 and an empty bar.
            durationMs = player.duration.coerceAtLeast(0L)
            positionMs = player.currentPosition.coerceAtLeast(0L)
            delay(PROGRESS_POLL_MS)
        }
    }

    // System back closes the viewer, the same as the header's back button.
    BackHandler(onBack = onClose)

    val view = LocalView.current
    // Light status bar icons over the dark viewer.
    DisposableEffect(view) {
        // If the view's context is not an Activity, the controller is null and neither the change
        // nor the restore happens.
        val activity = view.context as? Activity
        val window = activity?.window
        val controller = window?.let { WindowCompat.getInsetsController(it, it.decorView) }
        // Remembers the previous appearance so onDispose can put it back when the viewer closes.
        val wasLight = controller?.isAppearanceLightStatusBars
        controller?.isAppearanceLightStatusBars = false
        onDispose {
            if (controller != null && wasLight != null) {
                controller.isAppearanceLightStatusBars = wasLight
            }
        }
    }

    // Also runs on first composition, so the clamped initial page is reported at once; each settle
    // shows the chrome again, since hidden chrome also blocks swiping.
    LaunchedEffect(settledPage) {
        onIndexChange(settledPage)
        showChrome = true
    }

    // Syncs the view from the caller's index. After a swipe the caller echoes the settled page,
    // currentPage already matches, and only the filmstrip scrolls; after a filmstrip tap the pager
    // jumps without animation.
    LaunchedEffect(currentIndex) {
        if (currentIndex != pagerState.currentPage) {
            pagerState.scrollToPage(currentIndex)
        }
        listState.animateScrollToItem(currentIndex)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors2.black),
    ) {
        // Hiding the chrome locks paging. Neighbouring pages get a null player and show their
        // static fallback until they settle.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = showChrome,
        ) { page ->
            MediaPage(
                items[page],
                if (page == settledPage) player else null,
                isPlaying,
                artistName,
                artistImageUrl,
            ) { showChrome = !showChrome }
        }

        // Chrome is drawn over the pager, not beside it, so the media keeps its full-screen size
        // when the chrome toggles.
        if (showChrome) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                    .background(AppColors2.black.copy(alpha = CHROME_PANEL_ALPHA)),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .padding(horizontal = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    IconButton(onClose, Modifier.size(HEADER_ICON_SIZE)) {
                        Icon(painterResource(DrawableResources.ic_back_button), "Back")
                    }
                    // Weighted spacer that pushes the download button to the far end of the header
                    // row.
                    Box(Modifier.weight(1f))
                    IconButton(
                        onDownload,
                        Modifier
                            .size(HEADER_ICON_SIZE)
                            .padding(DOWNLOAD_ICON_PADDING),
                    ) {
                        Icon(painterResource(DrawableResources.ic_download), "Download")
                    }
                }
            }

            Column(
                modifier = Modifier.align(Alignment.BottomCenter),
            ) {
                // Controls appear only while the settled item has a player, meaning it is video or
                // audio.
                if (player != null) {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .background(
                                Brush.verticalGradient(
                                    listOf(Color.Transparent, AppColors2.black.copy(alpha = CONTROLS_SCRIM_ALPHA)),
                                ),
                            )
                            .padding(top = CHROME_SCRIM_FADE, bottom = CONTROLS_BOTTOM_GAP),
                    ) {
                        PlaybackControls(player, isPlaying, positionMs, durationMs)
                    }
                }
                Box(
                    Modifier
                        .fillMaxWidth()
                        .background(AppColors2.black.copy(alpha = CHROME_PANEL_ALPHA)),
                ) {
                    // Highlights the caller's currentIndex rather than settledPage, and taps call
                    // onIndexChange directly without touching the pager.
                    Filmstrip(
                        items,
                        currentIndex,
                        listState,
                        modifier = Modifier
                            .navigationBarsPadding()
                            .padding(vertical = 12.dp),
                        onIndexChange,
                    )
                }
            }
        }
    }
}

/**
 * Routes VIDEO and AUDIO to their pages and every other media type, including IMAGE, to ImagePage.
 * AudioPage gets no onClick, so tapping an audio page never toggles the chrome.
 */
@Composable
internal fun MediaPage(
    item: MediaLibraryItemModel,
    player: ExoPlayer?,
    isPlaying: Boolean,
    artistName: String,
    artistImageUrl: String,
    onClick: () -> Unit,
) {
    when (item.mediaType) {
        MediaType.VIDEO -> VideoPage(item, player, onClick)
        MediaType.AUDIO -> AudioPage(item, player, isPlaying, artistName, artistImageUrl)
        else -> ImagePage(item, onClick)
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun ImagePage(item: MediaLibraryItemModel, onClick: () -> Unit) {
    // Click without indication: a tap toggles the chrome with no ripple drawn over the media.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) { onClick() },
        contentAlignment = androidx.compose.ui.Alignment.Center,
    ) {
        com.bumptech.glide.integration.compose.GlideImage(
            model = item.url,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
        )
    }
}

/**
 * With a player it shows a PlayerView whose built-in controller is off, since PlaybackControls
 * replaces it; without one, as on neighbouring pages, it shows the item's displayImage.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun VideoPage(item: MediaLibraryItemModel, player: ExoPlayer?, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) { onClick() },
        contentAlignment = androidx.compose.ui.Alignment.TopStart,
    ) {
        if (player != null) {
            // AndroidView calls the factory only when it first enters composition and there is no
            // update block, so the PlayerView stays bound to the player it was created with.
            val factory =
                remember(player) {
                    { ctx: Context ->
                        PlayerView(ctx).apply {
                            this.player = player
                            useController = false
                            PlayerViewHelper.configure(this)
                        }
                    }
                }
            androidx.compose.ui.viewinterop.AndroidView(
                factory = factory,
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            com.bumptech.glide.integration.compose.GlideImage(
                model = item.displayImage,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

/**
 * The wave animation runs only while isPlaying is true and holds its current frame otherwise. The
 * backdrop is the artist image blurred and darkened by a scrim at 0.8 alpha.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun AudioPage(
    item: MediaLibraryItemModel,
    player: ExoPlayer?,
    isPlaying: Boolean,
    artistName: String,
    artistImageUrl: String,
) {
    val waveComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(RawIds.audio_wave_animation))
    val waveProgress by animateLottieCompositionAsState(
        composition = waveComposition,
        isPlaying = isPlaying,
        iterations = LottieConstants.IterateForever,
    )
    Box(Modifier.fillMaxSize()) {
        com.bumptech.glide.integration.compose.GlideImage(
            model = artistImageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .blur(AUDIO_BACKGROUND_BLUR),
            contentScale = ContentScale.Crop,
        )
        Box(Modifier.fillMaxSize().background(AppColors2.black.copy(alpha = AUDIO_SCRIM_ALPHA)))
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            AppAvatar(
                url = artistImageUrl,
                size = ARTIST_IMAGE_SIZE,
            )
            Text(
                text = artistName,
                modifier = Modifier.padding(top = 24.dp),
                color = AppColors2.white,
                style = AppTypography.heading5.copy(fontSize = 24.sp),
            )
            LottieAnimation(
                composition = waveComposition,
                progress = { waveProgress },
                modifier = Modifier
                    .padding(top = 16.dp)
                    .size(WAVE_WIDTH, WAVE_HEIGHT),
            )
        }
    }
}

@Composable
private fun PlaybackControls(
    player: ExoPlayer,
    isPlaying: Boolean,
    positionMs: Long,
    durationMs: Long,
    modifier: Modifier = Modifier,
) {
    // Mute is local UI state reset with each new player, which matches a fresh ExoPlayer starting
    // at volume 1.
    var isMuted by remember(player) { mutableStateOf(false) }
    // -1 means no drag in progress; during a drag it holds the finger's position as a percentage
    // from 0 to 100.
    var dragPercent by remember(player) { mutableFloatStateOf(-1f) }
    // Starts at 1 so the drag math never divides by zero before the track's first layout.
    var trackWidthPx by remember { mutableFloatStateOf(1f) }

    // Playback position as a percentage, e.g. 30000 ms of 120000 ms gives 25; an unknown or zero
    // duration gives 0.
    val progressPercent = if (durationMs > 0) {
        (positionMs.toFloat() / durationMs * 100f).coerceIn(0f, 100f)
    } else {
        0f
    }
    // During a drag the bar, thumb and left time label follow the finger instead of the polled
    // position.
    val displayPercent = if (dragPercent >= 0f) dragPercent else progressPercent
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.Top) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = androidx.compose.ui.Alignment.Top,
        ) {
            IconButton({
                isMuted = !isMuted
                player.volume = if (isMuted) 0f else 1f
            }, Modifier.size(CONTROL_ICON_BUTTON)) {
                Icon(
                    painterResource(
                        if (isMuted) DrawableResources.ic_video_sound_off else DrawableResources.ic_video_sound_on,
                    ),
                    "Sound",
                    tint = AppColors2.white,
                )
            }
            IconButton({
                // A finished item is seeked to the start before play, so the button replays it.
                when {
                    player.isPlaying -> player.pause()
                    player.playbackState == Player.STATE_ENDED -> {
                        player.seekTo(0)
                        player.play()
                    }
                    else -> player.play()
                }
            }, Modifier.size(CONTROL_ICON_BUTTON)) {
                // The icon follows the polled isPlaying, so after a tap it can lag by up to one
                // poll interval.
                Icon(
                    painterResource(if (isPlaying) DrawableResources.pause else DrawableResources.play),
                    "Play",
                    tint = AppColors2.white,
                )
            }
            Spacer(Modifier.size(4.dp))
            Column(modifier = Modifier.weight(1f)) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                        .onSizeChanged { trackWidthPx = it.width.coerceAtLeast(1).toFloat() }
                        .draggable(
                            state = rememberDraggableState { deltaPx ->
                                // A new drag starts from the current playback position.
                                if (dragPercent < 0f) dragPercent = progressPercent
                                // Each delta is converted to a percentage of the track width: on a
                                // 400 px track, dragging +40 px adds 10. When the drag stops, the
                                // player seeks to that share of the duration (50% of 120000 ms
                                // seeks to 60000 ms) and the sentinel returns to -1; with duration
                                // 0 the seek goes to 0.
                                dragPercent =
                                    (dragPercent + (deltaPx / trackWidthPx * 100f)).coerceIn(0f, 100f)
                            },
                            orientation = Orientation.Horizontal,
                            onDragStopped = {
                                player.seekTo((dragPercent / 100f * durationMs).toLong())
                                dragPercent = -1f
                            },
                        ),
                    contentAlignment = androidx.compose.ui.Alignment.CenterStart,
                ) {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(TRACK_HEIGHT)
                            .clip(RoundedCornerShape(TRACK_HEIGHT))
                            .background(AppColors2.white.copy(alpha = TRACK_ALPHA)),
                    )
                    // The filled part of the bar is the same percentage of the track width, drawn
                    // over the faint full-width track.
                    Box(
                        Modifier
                            .fillMaxWidth(displayPercent / 100f)
                            .height(TRACK_HEIGHT)
                            .clip(RoundedCornerShape(TRACK_HEIGHT))
                            .background(AppColors2.white),
                    )
                    Box(
                        Modifier
                            .offset {
                                // Thumb x in pixels: 50% of a 400 px track gives 200, minus the 8
                                // px offset, so 192.
                                IntOffset(
                                    (displayPercent / 100f * trackWidthPx).roundToInt() - THUMB_OFFSET_PX,
                                    0,
                                )
                            }
                            .size(THUMB_SIZE)
                            .clip(CircleShape)
                            .background(AppColors2.white),
                    )
                }
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 6.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = androidx.compose.ui.Alignment.Top,
                ) {
                    // Shows the dragged-to time while dragging and the polled position otherwise,
                    // both derived from displayPercent.
                    Text(
                        text = formatDuration((displayPercent / 100f * durationMs).toLong()),
                        color = AppColors2.white,
                        style = AppTypography.caption.copy(fontSize = 12.sp),
                    )
                    Text(
                        text = formatDuration(durationMs),
                        color = AppColors2.white,
                        style = AppTypography.caption.copy(fontSize = 12.sp),
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun Filmstrip(
    items: List<MediaLibraryItemModel>,
    currentIndex: Int,
    listState: LazyListState,
    modifier: Modifier = Modifier,
    onIndexChange: (Int) -> Unit,
) {
    LazyRow(
        state = listState,
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(FILMSTRIP_GAP),
    ) {
        // Item ids serve as lazy keys, so they must be unique in the list, since LazyRow rejects
        // duplicate keys.
        itemsIndexed(
            items = items,
            key = { _, it -> it.id },
        ) { index, item ->
            val selected = index == currentIndex
            Box(
                modifier = Modifier
                    .size(FILMSTRIP_ITEM)
                    .clip(RoundedCornerShape(6.dp))
                    .border(
                        if (selected) 2.dp else 1.dp,
                        if (selected) AppColors2.white else AppColors2.white.copy(alpha = 0.3f),
                        RoundedCornerShape(6.dp),
                    )
                    .clickable { onIndexChange(index) },
            ) {
                // Audio items show a fixed wave thumbnail instead of their displayImage.
                if (item.mediaType == MediaType.AUDIO) {
                    StoppedWave(Modifier.matchParentSize())
                } else {
                    com.bumptech.glide.integration.compose.GlideImage(
                        model = item.displayImage,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
                // Only video and audio tiles get the darkened strip with durationText, which is
                // shown as given and not formatted here.
                if (item.mediaType != MediaType.IMAGE) {
                    Column(
                        Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Bottom,
                    ) {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(FILMSTRIP_SCRIM_HEIGHT)
                                .background(Color.Black.copy(alpha = DURATION_SCRIM_ALPHA)),
                            contentAlignment = androidx.compose.ui.Alignment.BottomEnd,
                        ) {
                            Text(
                                text = item.durationText,
                                color = Color.White,
                                modifier = Modifier
                                    .padding(FILMSTRIP_DURATION_PADDING),
                                style = TextStyle(
                                    fontSize = FILMSTRIP_DURATION_SIZE,
                                    shadow = DURATION_TEXT_SHADOW,
                                ),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Static audio-wave drawable that fills whatever size the caller's modifier gives it.
 */
@Composable
internal fun StoppedWave(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(DrawableIds.ic_audio_thumbnail),
        contentDescription = null,
        modifier = modifier,
    )
}

/**
 * Whole seconds as minutes:seconds, with no hour field and negatives clamped to zero: 125000 ms
 * gives "2:05", and 3725000 ms gives "62:05".
 */
private fun formatDuration(ms: Long): String {
    val s = (ms / 1000).toInt().coerceAtLeast(0)
    return "%d:%02d".format(s / 60, s % 60)
}
