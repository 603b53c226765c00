/*
 * Builds the Compose pieces of the moment feed: one entry per moment, plus the chips for the
 * artist row and the add-friend button. MomentFeedItem stacks four parts: a header, a square image
 * pager with the body text laid over it, an emoji and comment action row, and a preview of the
 * first comment. It reads translations and busy ids from MomentFeedState and reports its taps as
 * MomentAction values through onIntent. The chips instead take a plain onClick. Visible strings
 * come from stored values, either through momentText or, for timestamps, through chatTimeLabel
 * with labels from the "dm" group.
 */
package com.zalvatec.bloomingtalk.moment.feed.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.dmlist.ChatTimeLabel
import com.zalvatec.bloomingtalk.dmlist.resolveTimeLabel as chatTimeLabel
import com.zalvatec.bloomingtalk.moment.common.Translation
import com.zalvatec.bloomingtalk.moment.common.resolveText
import com.zalvatec.bloomingtalk.moment.detail.fan.view.CommentRow
import com.zalvatec.bloomingtalk.moment.detail.fan.view.FanEmojiRow
import com.zalvatec.bloomingtalk.moment.detail.fan.view.TranslateToggleIcon
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredValue
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import java.time.ZoneId
import java.util.Locale
import kotlin.math.abs
import app.model.MomentArtist
import app.model.MomentCommentModel
import app.model.MomentModel
import app.moment.action.MomentAction
import moment.feed.MomentFeedState
import moment.feed.firstComment

/**
 * Serves as both the body Text's maxLines and the line limit in the isLong check, so the "more"
 * label shows exactly when the body is cut off.
 */
private const val BODY_MAX_LINES = 2
/**
 * With this many pages or fewer, every dot is drawn full size; shrinking starts at six pages.
 */
private const val DOT_WINDOW_FROM = 5
/**
 * Number of full-size dots in the sliding window of PageDots.
 */
private const val DOT_WINDOW_SIZE = 3
private val ARTIST_SIZE = 72.dp
private val ARTIST_SHAPE = RoundedCornerShape(32.dp)
private val CARD_SHAPE = RoundedCornerShape(16.dp)
/**
 * Used as the body column's side padding and subtracted twice when measuring the body, so the
 * measurement and the real text width stay equal.
 */
private val BODY_SIDE_INSET = 17.dp
/**
 * Keeps short bodies clear of the card's right edge; it is dropped when the "more" label takes
 * that space.
 */
private val BODY_END_GAP_WITHOUT_MORE = 24.dp
private val IMAGE_SHADE = Color(0x80000000)
private val MORE_TEXT_COLOR = Color(0xAAFFFFFF)

/**
 * Square image card for one moment. A tap sends ClickMoment and a long press sends
 * LongPressMoment. The translated or original body is overlaid at the bottom, with page dots below
 * it.
 */
@Composable
private fun MomentImages(
    moment: MomentModel,
    body: String,
    onIntent: (MomentAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The page count never drops below one, so a moment with no files still gets a single page,
    // index 0.
    val pagerState = rememberPagerState(pageCount = { moment.files.size.coerceAtLeast(1) })
    val textMeasurer = rememberTextMeasurer()
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
    ) {
        // maxWidth is already inside the 20dp horizontal padding, so subtracting two insets gives
        // the column's inner width; for example, 360dp minus 34dp leaves 326dp, which is 652px at
        // density 2.
        val contentWidthPx = with(LocalDensity.current) { (maxWidth - BODY_SIDE_INSET * 2).roundToPx() }
        val style = AppTypography.body
        // The body is measured with no line cap, so lineCount reflects its full length. The result
        // is cached until the body or the width changes, and isLong is true from three lines
        // upward.
        val isLong = remember(body, contentWidthPx) {
            textMeasurer.measure(
                text = body,
                style = style,
                constraints = Constraints(maxWidth = contentWidthPx),
            ).lineCount > BODY_MAX_LINES
        }
        // A remembered source with null indication makes the whole card clickable without a
        // ripple.
        val interactionSource = remember { MutableInteractionSource() }

        // aspectRatio(1f) makes the card as tall as it is wide.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(CARD_SHAPE)
                .background(AppColors2.coolGrey100)
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onIntent(MomentAction.ClickMoment(moment)) },
                    onLongClick = { onIntent(MomentAction.LongPressMoment(moment)) },
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                MomentImagePager(moment = moment, index = page)
            }
            // Darkens the bottom 30% of the card, a transparent-to-shade gradient, behind the
            // white body text.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .fillMaxHeight(0.3f)
                    .background(Brush.verticalGradient(listOf(Color.Transparent, IMAGE_SHADE))),
            )
            // Declared after the pager and the gradient, so it is drawn on top of both.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(start = BODY_SIDE_INSET, end = BODY_SIDE_INSET, bottom = 18.dp),
                verticalArrangement = Arrangement.spacedBy(7.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Bottom) {
                    // Takes the remaining width; without the "more" label it keeps the 24dp end
                    // gap.
                    Text(
                        text = body,
                        color = AppColors2.white,
                        style = style,
                        maxLines = BODY_MAX_LINES,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = if (isLong) 0.dp else BODY_END_GAP_WITHOUT_MORE),
                    )
                    if (isLong) {
                        // The label text comes from the stored "moments" strings; this only tells
                        // the user there is more, because the card's own click handles opening the
                        // moment.
                        Text(
                            text = momentText("moments_feed_text_1"),
                            color = MORE_TEXT_COLOR,
                            style = AppTypography.body,
                            modifier = Modifier.padding(start = 4.dp),
                        )
                    }
                }
                // Dots appear only for two or more files and follow the pager's currentPage.
                if (moment.files.size > 1) PageDots(total = moment.files.size, current = pagerState.currentPage)
            }
        }
    }
}

// `selectedDot` is the left edge of a window of [DOT_WINDOW_SIZE] dots; dots outside it shrink.
@Composable
private fun PageDots(total: Int, current: Int) {
    // Remembered across recompositions, starting at 0, so the window only moves when the current
    // page leaves it.
    var selectedDot by remember { mutableIntStateOf(0) }
    // Inclusive right edge; with selectedDot 0 the window covers dots 0..2.
    val windowEnd = selectedDot + DOT_WINDOW_SIZE - 1
    // The window slides the smallest step that brings current back into it. For example, window
    // 0..2 and current 4 gives selectedDot 2 and window 2..4; current 1 from there gives
    // selectedDot 1 and window 1..3.
    when {
        current < selectedDot -> selectedDot = current
        current > windowEnd -> selectedDot += current - windowEnd
    }
    Row(horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.CenterVertically) {
        // For total 8 with the window at 2..4: dots 1 and 5 are one step out and scale to 0.7,
        // dots 0 and 6 scale to 0.4, and dot 7, three steps out, scales to 0 and takes no size.
        repeat(total) { index ->
            val scale = if (total <= DOT_WINDOW_FROM || selectedDot <= index && index <= windowEnd) {
                1f
            } else {
                val dist = minOf(abs(index - selectedDot), abs(index - windowEnd))
                when (dist) { 1 -> 0.7f; 2 -> 0.4f; else -> 0f }
            }
            // Because the window always holds the current page, the highlighted dot is always full
            // size.
            Box(
                modifier = Modifier
                    .size(8.dp * scale)
                    .clip(CircleShape)
                    .background(if (index == current) AppColors2.primary600 else AppColors2.coolGrey100),
            )
        }
    }
}

/**
 * Looks up a string in the "moments" group of stored values, with optional overrides, and turns a
 * missing value into an empty string. The result is cached per key and overrides pair.
 */
@Composable
fun momentText(
    key: String,
    overrides: Map<String, String>? = null,
): String {
    val context = LocalContext.current
    return remember(key, overrides) {
        context.getStoredValue("moments", key, overrides).orEmpty()
    }
}

/**
 * Turns a moment's createdAt into its header timestamp.
 */
@Composable
private fun momentTimeText(createdAt: String?): String {
    val context = LocalContext.current
    // Loaded once for the lifetime of this composable; the list order matters because the entries
    // are passed to chatTimeLabel by position.
    val labels = remember {
        listOf("timestamp_1", "timestamp_5", "timestamp_2").map { context.getStoredValue("dm", it).orEmpty() }
    }
    // Keyed only on createdAt, so the current time is read once per createdAt value and the label
    // stays the same while that value is unchanged.
    val label = remember(createdAt) {
        chatTimeLabel(
            createdAt,
            System.currentTimeMillis(),
            ZoneId.systemDefault(),
            Locale.getDefault(),
            labels[0],
            labels[1],
            labels[2],
        )
    }

    // A null label gives an empty string. Now and Yesterday use moments-specific strings instead
    // of the DM ones, and Time and Date keep the text chatTimeLabel built.
    return when (label) {
        null -> ""
        ChatTimeLabel.Now -> momentText("moments_timestamp_1")
        ChatTimeLabel.Yesterday -> momentText("moments_timestamp_5")
        is ChatTimeLabel.Time -> label.text
        is ChatTimeLabel.Date -> label.text
    }
}

/**
 * Uses the same size, shape and border width as ArtistChip's avatar, so it lines up with the
 * artist chips in a row.
 */
@Composable
fun AddFriendChip(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(ARTIST_SIZE)
            .clip(ARTIST_SHAPE)
            .background(AppColors2.primary200)
            .border(2.dp, AppColors2.primary300, ARTIST_SHAPE)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_add_line),
            contentDescription = null,
            tint = AppColors2.primary600,
            modifier = Modifier.size(24.dp),
        )
    }
}

/**
 * Artist avatar chip. hasUnread colors the avatar border and the check badge, while the red dot
 * depends only on artist.hasUnreadMoment, so the two can differ.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ArtistChip(artist: MomentArtist, hasUnread: Boolean, onClick: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
    ) {
        Box(modifier = Modifier.size(ARTIST_SIZE)) {
            // A null profileImage falls back to the default drawable, which also serves as the
            // failure placeholder.
            GlideImage(
                model = artist.profileImage ?: R.drawable.default_image,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                failure = placeholder(R.drawable.default_image),
                modifier = Modifier
                    .fillMaxSize()
                    .clip(ARTIST_SHAPE)
                    .background(AppColors2.coolGrey100)
                    .border(2.dp, if (hasUnread) AppColors2.primary600 else AppColors2.coolGrey200, ARTIST_SHAPE),
            )
            if (artist.hasUnreadMoment) {
                // A 12dp white circle padded by 2dp leaves an 8dp red dot with a white ring; the
                // 20dp badge below is built the same way around a 16dp colored disc.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(2.dp)
                        .size(12.dp)
                        .clip(CircleShape)
                        .background(AppColors2.white)
                        .padding(2.dp)
                        .clip(CircleShape)
                        .background(AppColors2.red500),
                )
            }
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(2.dp)
                    .size(20.dp)
                    .clip(CircleShape)
                    .background(AppColors2.white)
                    .padding(2.dp)
                    .clip(CircleShape)
                    .background(if (hasUnread) AppColors2.primary600 else AppColors2.coolGrey300),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_check),
                    contentDescription = null,
                    tint = AppColors2.white,
                    modifier = Modifier.size(12.dp),
                )
            }
        }
        // The name is capped at the avatar width, so a long name is cut to one line with an
        // ellipsis instead of widening the chip.
        Text(
            text = artist.name,
            color = AppColors2.coolGrey1000,
            style = AppTypography.subtext,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.widthIn(max = ARTIST_SIZE),
        )
    }
}

/**
 * Wraps CommentRow in a rounded card with menuTag null. Tapping the text calls onOpen, and a null
 * onToggleTranslate is passed straight through to CommentRow.
 */
@Composable
private fun CommentPreview(
    comment: MomentCommentModel,
    translation: Translation?,
    onOpen: () -> Unit,
    onToggleTranslate: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxWidth().clip(CARD_SHAPE).background(AppColors2.coolGrey50)) {
        CommentRow(
            comment = comment,
            translation = translation,
            menuTag = null,
            onToggleTranslate = onToggleTranslate,
            onTextClick = onOpen,
            modifier = Modifier.padding(start = 13.dp, top = 15.dp, end = 13.dp, bottom = 17.dp),
            columnSpacing = 8.dp,
        )
    }
}

/**
 * One feed entry. The header, the image card, the chat bubble button and the comment preview all
 * send ClickMoment for this same moment.
 */
@Composable
internal fun MomentFeedItem(
    moment: MomentModel,
    state: MomentFeedState,
    onIntent: (MomentAction) -> Unit,
) {
    // May be null. The same value drives both the toggle icon and the body text passed to
    // MomentImages.
    val translation = state.momentTranslations[moment.id]
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 18.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only the avatar, name and time area opens the moment; the translate icon beside it
            // is handled separately.
            val interactionSource = remember { MutableInteractionSource() }
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { onIntent(MomentAction.ClickMoment(moment)) },
                    ),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val profileImage = moment.user.profileImage
                // A blank URL is turned into null before it reaches AppAvatar.
                AppAvatar(
                    url = if (profileImage.isBlank()) null else profileImage,
                    size = 32.dp,
                    backgroundColor = AppColors2.coolGrey200,
                )
                Text(
                    text = moment.user.name,
                    color = AppColors2.coolGrey900,
                    style = AppTypography.label.copy(fontWeight = AppTypography.semiBold),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = momentTimeText(moment.createdAt),
                    color = AppColors2.coolGrey1000,
                    style = AppTypography.subtext,
                    maxLines = 1,
                )
            }
            TranslateToggleIcon(
                translation,
                { onIntent(MomentAction.ToggleTranslate(moment)) },
                Modifier.padding(4.dp),
            )
        }
        // resolveText picks between the moment translation and the original moment.text.
        MomentImages(
            moment = moment,
            body = resolveText(translation, moment.text),
            onIntent = onIntent,
            modifier = Modifier.padding(top = 8.dp),
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 18.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val emojis = moment.emojis
            // Rebuilt only when the emojis list changes; repeated emoji values collapse into one
            // set entry.
            val selectedEmojis = remember(emojis) { moment.emojis.map { it.emoji }.toSet() }
            // The emoji row is disabled while this moment's id is in emojiBusyMomentIds.
            val emojiEnabled = !state.emojiBusyMomentIds.contains(moment.id)
            // The fourth callback is an empty lambda.
            FanEmojiRow(
                selectedEmojis,
                emojiEnabled,
                { emoji -> onIntent(MomentAction.ToggleEmoji(moment, emoji)) },
                {},
                Modifier.weight(1f),
            )
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .clickable(onClick = { onIntent(MomentAction.ClickMoment(moment)) }),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_chatbubble_outline),
                    contentDescription = null,
                    tint = AppColors2.coolGrey700,
                    modifier = Modifier.size(24.dp),
                )
            }
        }
        // With no first comment, the preview card is left out entirely.
        val comment = moment.firstComment()
        if (comment != null) {
            // Comment translations are keyed by the comment's id, not the moment's.
            val commentTranslation = state.commentTranslations[comment.id]
            CommentPreview(
                comment = comment,
                translation = commentTranslation,
                onOpen = { onIntent(MomentAction.ClickMoment(moment)) },
                onToggleTranslate = if (state.isOwnComment(comment)) {
                    null
                } else {
                    { onIntent(MomentAction.ToggleCommentTranslate(comment)) }
                },
                modifier = Modifier.padding(start = 13.dp, end = 13.dp, bottom = 13.dp),
            )
        }
    }
}
