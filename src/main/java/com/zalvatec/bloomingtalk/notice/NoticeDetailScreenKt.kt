/*
 * Renders a notice's detail page: a top bar with a back action sits above a weighted area that
 * shows a spinner, an error panel or the notice itself. The notice body is split line by line into
 * text and video blocks. Text goes to the markdown renderer, and each video line gets its own
 * ExoPlayer, whose observer and release are bundled in PlayerLifecycleHandle. The date format and
 * all labels come from stored strings, falling back to defaults or empty text.
 */
package com.zalvatec.bloomingtalk.notice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.model.NoticeDetail
import app.ui.markdown.MessageText
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTopBarWithTitle
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.theme.bodyText
import com.zalvatec.bloomingtalk.theme.h3
import com.zalvatec.bloomingtalk.theme.subtext
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.getStoredString
import video.PlayerViewSetup
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Matches a whole line that is markdown image syntax whose target ends in mp4, m3u8, webm or mov
 * (any case), optionally followed by a query or fragment and a quoted title. For example,
 * `![clip](media/intro.MP4?t=3 "Intro")` gives group 1 = `media/intro.MP4?t=3`.
 */
private val VIDEO_LINE_REGEX = Regex(
    """^!\[[^\]]*]\(([^\s)]+\.(?:mp4|m3u8|webm|mov)(?:[?#][^\s)]*)?)(?:\s+"[^"]*")?\)$""",
    RegexOption.IGNORE_CASE,
)

/**
 * Stateless: the caller owns every flag and the notice, and the only callback is onClose, shared
 * by the back arrow and the error button.
 */
@Composable
fun NoticeDetailScreen(
    notice: NoticeDetail?,
    isLoading: Boolean,
    isOffline: Boolean,
    hasFailed: Boolean,
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors2.white)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AppTopBarWithTitle(
            title = getStoredString(context, "settings", "setting_notice_title_1") ?: "",
            onBack = onClose,
        )
        // weight(1f) gives this box all the height left under the top bar, so the centred spinner
        // and error panel sit in the middle of the content area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            // Loading takes precedence, so a non-null notice is still hidden behind the spinner
            // while isLoading is true.
            when {
                isLoading -> {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = AppColors2.coolGrey800,
                    )
                }
                // Offline, failure or a missing notice all lead to the same error panel.
                isOffline || hasFailed || notice == null -> {
                    NoticeErrorState(
                        modifier = Modifier.align(Alignment.Center),
                        text = getStoredString(context, "settings", "setting_notice_2_text") ?: "",
                        onClose = onClose,
                    )
                }
                else -> {
                    // Reaching this branch implies notice is non-null, which lets it be passed as
                    // NoticeDetail.
                    NoticeDetailContent(notice = notice)
                }
            }
        }
    }
}

@Composable
private fun NoticeDetailContent(notice: NoticeDetail) {
    val context = LocalContext.current
    // `dm`의 `timestamp_2`는 날짜 포맷(예: yyyy-MM-dd), `timestamp_1`은 시간 포맷(예: HH:mm).
    // 두 값을 결합해 "2024-03-04 14:00" 같은 상세 표기에 사용한다.
    val datePattern = (getStoredString(context, "dm", "timestamp_2") ?: "yyyy-MM-dd") +
        " " + (getStoredString(context, "dm", "timestamp_1") ?: "HH:mm")
    // The formatter is rebuilt only when the combined pattern string changes.
    val formatter = remember(datePattern) {
        DateTimeFormatter.ofPattern(datePattern, LocalizedStrings.locale())
    }
    val scrollState = rememberScrollState()
    // The body is parsed once per distinct bodyContent, not on every recomposition.
    val bodyBlocks = remember(notice.bodyContent) {
        parseNoticeBlocks(notice.bodyContent)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        h3(
            text = notice.title,
        )
        Spacer(Modifier.height(8.dp))
        subtext(
            text = remember(notice.scheduledAt, formatter) {
                // The scheduled instant is shifted to the device zone before formatting; for
                // example, 05:00 UTC shows as 14:00 on a device set to UTC+9.
                notice.scheduledAt.withZoneSameInstant(ZoneId.systemDefault())
                    .format(formatter)
            },
            color = AppColors2.coolGrey800,
        )
        Spacer(Modifier.height(12.dp))
        // A 1dp full-width rule separating the header from the body.
        Box(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(AppColors2.coolGrey200),
        )
        Spacer(Modifier.height(12.dp))
        bodyBlocks.forEach { block ->
            when (block) {
                is NoticeBlock.TextBlock -> {
                    MessageText(
                        modifier = Modifier.fillMaxWidth(),
                        text = block.text,
                        color = AppColors2.blue500,
                        style = AppTypography.body.copy(
                            color = AppColors2.coolGrey1500,
                            lineHeight = 24.sp,
                        ),
                    )
                }
                is NoticeBlock.VideoBlock -> {
                    // Each video is fixed to a 16:9 box with rounded corners and a black fill
                    // behind any letterboxing.
                    NoticeVideoPlayer(
                        url = block.url,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(16f / 9f)
                            .clip(RoundedCornerShape(12.dp))
                            .background(AppColors2.black),
                    )
                }
            }
            // The gap follows every block, so together with the final spacer the last block ends
            // up with 24dp below it.
            Spacer(Modifier.height(12.dp))
        }
        Spacer(Modifier.height(12.dp))
    }
}

/**
 * Centres the message horizontally, with a single primary button that calls onClose.
 */
@Composable
private fun NoticeErrorState(
    text: String,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    Column(
        modifier = modifier.padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        bodyText(
            text = text,
            color = AppColors2.coolGrey800,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(16.dp))
        AppButton(
            text = getStoredString(context, "settings", "setting_notice_2_cta") ?: "",
            onClick = onClose,
            variant = ButtonVariant.Primary,
            textStyle = AppTypography.heading5.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            ),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 10.dp),
        )
    }
}

/**
 * ExoPlayer 기반 MP4/HLS 비디오 플레이어.
 * - [remember]로 URL마다 플레이어를 생성하고, [DisposableEffect] 종료 시 자원 해제.
 * - [LifecycleEventObserver]로 화면이 백그라운드로 가면 자동 일시정지.
 * - 자동 재생은 끄고 컨트롤러를 표시한다.
 */
@Composable
private fun NoticeVideoPlayer(url: String, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // The player is created and prepared as soon as it enters composition, so media starts loading
    // before the user presses play.
    val player = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            playWhenReady = false
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on both the owner and the player. When either changes or the player
    // leaves composition, the returned handle removes the observer and releases the player.
    DisposableEffect(lifecycleOwner, player) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) {
                // Only pausing is handled; nothing resumes playback when the screen comes back.
                player.pause()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The handle is returned as the effect's DisposableEffectResult, so its dispose runs when
        // the effect ends.
        PlayerLifecycleHandle(
            lifecycleOwner = lifecycleOwner,
            observer = observer,
            player = player,
        )
    }
    // The factory runs once for this view, and that is the only place where the remembered player
    // is attached.
    AndroidView(
        factory = { ctx ->
            PlayerView(ctx).apply {
                this.player = player
                useController = true
                PlayerViewSetup.setUp(this)
            }
        },
        modifier = modifier,
    )
}

// 동영상 링크 한 줄은 VideoBlock으로, 그 사이의 나머지 줄들은 TextBlock으로 묶는다.
private fun parseNoticeBlocks(markdown: String): List<NoticeBlock> {
    val blocks = mutableListOf<NoticeBlock>()
    val textBuffer = StringBuilder()
    // Emits the buffered lines as one trimmed TextBlock, drops whitespace-only runs and always
    // clears the buffer.
    fun flushText() {
        val text = textBuffer.toString().trim()
        if (text.isNotEmpty()) blocks.add(NoticeBlock.TextBlock(text))
        textBuffer.setLength(0)
    }
    markdown.lines().forEach { line ->
        val match = VIDEO_LINE_REGEX.find(line.trim())
        if (match != null) {
            flushText()
            // Only the URL group is kept; alt text and title are discarded.
            blocks.add(NoticeBlock.VideoBlock(match.groupValues[1]))
        } else {
            // lines() strips line terminators, so a newline is re-added to keep the paragraph
            // breaks for the markdown renderer.
            textBuffer.append(line).append('\n')
        }
    }
    // The final flush keeps trailing text. For "Hi\n![v](a.mp4)\nBye" the result is Text("Hi"),
    // Video("a.mp4"), Text("Bye"), and an empty body gives an empty list.
    flushText()
    return blocks
}

/** The notice body in order: markdown text runs and the video lines between them. */
private sealed class NoticeBlock {
    data class TextBlock(val text: String) : NoticeBlock()
    data class VideoBlock(val url: String) : NoticeBlock()
}
