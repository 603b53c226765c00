/*
 * Provides the shared Compose building blocks for drawing chat messages: bubble geometry and
 * styles, localized date and time labels, an error card, a typing animation, link-aware text,
 * gesture modifiers, and image and video bubbles. Text content comes from LocalizedStrings through
 * fanText and artistText, which take the context from LocalView and return an empty string when a
 * lookup yields nothing. Pictures go either through ChatRatioImage, which loads with Glide and
 * settles the box's aspect ratio once a picture arrives before drawing caller content on top, or
 * through fixed-width grid cells for several images. Long presses report the element's bounds in
 * screen pixels through chatLongPressHandler, and web addresses inside message text become
 * tappable links whose shown text may wrap at any character.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.util.Patterns
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.toLocalDateTime
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.GlideSubcomposition
import com.bumptech.glide.integration.compose.RequestState
import com.bumptech.glide.integration.compose.placeholder
import kotlinx.coroutines.launch
import app.model.ChatItemModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Length of the cover lift-off animation in ChatVideoBubble, in milliseconds; lift runs linearly
 * from 0 to 1 over this span.
 */
private const val COVER_ANIM_MILLIS = 300

/**
 * Only this code switches the error card button to the charge call-to-action; every other code
 * gets the dm one. The card body compares against the literal 1 separately, so the two checks must
 * be kept in step.
 */
private const val ERROR_CARD_CODE_CHARGE = 1

val CHAT_BUBBLE_RADIUS = 20.dp
/**
 * Smaller start-side radius that chatBubbleShape mixes with CHAT_BUBBLE_RADIUS; end-side corners
 * never use it.
 */
private val CHAT_BUBBLE_TIGHT_RADIUS = 4.dp
val CHAT_BUBBLE_PADDING_H = 14.dp
val CHAT_BUBBLE_PADDING_V = 10.dp
val CHAT_AVATAR_SIZE = 28.dp
val CHAT_AVATAR_BORDER = 0.5.dp
val CHAT_AVATAR_GAP = 8.dp
/**
 * Equals CHAT_AVATAR_SIZE plus CHAT_AVATAR_GAP (28 + 8 = 36dp).
 */
val CHAT_NO_AVATAR_INDENT = 36.dp
val CHAT_SIDE_LABEL_WIDTH = 80.dp
val CHAT_GROUP_TOP_GAP = 12.dp
val CHAT_ITEM_TOP_GAP = 3.dp
val CHAT_DATE_BOTTOM_GAP = 16.dp
private val CHAT_IMAGE_CORNER = 20.dp
private val CHAT_MESSAGE_TEXT_SIZE = 14.sp
private val CHAT_LABEL_TEXT_SIZE = 12.sp
private val CHAT_AI_LABEL_TEXT_SIZE = 10.sp
private val TYPING_WIDTH = 40.dp
private val TYPING_HEIGHT = 20.dp
private val WATERMARK_WIDTH = 12.dp
private val WATERMARK_HEIGHT = 14.dp
private val WATERMARK_MARGIN = 8.dp
private val ERROR_CARD_GAP = 24.dp
private val ERROR_CARD_BUTTON_MARGIN_H = 10.dp
private val ERROR_CARD_BUTTON_RADIUS = 32.dp
private val ERROR_CARD_BUTTON_PADDING_H = 24.dp
private val ERROR_CARD_BUTTON_PADDING_V = 12.dp
/**
 * Placed between every character of a shown URL so a long address can break onto a new line at any
 * point.
 */
private const val ZERO_WIDTH_SPACE = "\u200B"
/**
 * Width-to-height limits for ratios measured from a loaded picture: 9/16 = 0.5625 up to 16/9 ≈
 * 1.778; a caller-supplied ratio is not clamped.
 */
private const val MIN_IMAGE_RATIO = 9f / 16f
private const val MAX_IMAGE_RATIO = 16f / 9f
private const val DEFAULT_IMAGE_RATIO = 1f

val ERROR_CODES_WITH_CARD = setOf(1, 2, 4, 6)

/**
 * Message text uses zero letter spacing, the font's natural line height and the simple line-break
 * strategy.
 */
val ChatMessageTextStyle = TextStyle(
    fontSize = CHAT_MESSAGE_TEXT_SIZE,
    letterSpacing = 0.sp,
    lineHeight = TextUnit.Unspecified,
    lineBreak = LineBreak.Simple
)
val ChatLabelTextStyle = TextStyle(
    fontSize = CHAT_LABEL_TEXT_SIZE,
    letterSpacing = 0.sp,
    lineHeight = TextUnit.Unspecified,
)
val ChatAiLabelTextStyle = TextStyle(
    fontSize = CHAT_AI_LABEL_TEXT_SIZE,
    letterSpacing = 0.sp,
    lineHeight = TextUnit.Unspecified,
)
/**
 * Same as the message style apart from medium weight, so the button text matches the body size.
 */
private val ErrorCardButtonTextStyle = ChatMessageTextStyle.copy(fontWeight = FontWeight.Medium)

/**
 * End corners always keep the full radius; only the start corners vary. Both flags set, or a
 * pending message, gives a fully round 20dp shape; only isGroupedAbove gives 20dp top-start and
 * 4dp bottom-start; only isGroupedBelow gives the reverse; neither gives 4dp on both start
 * corners.
 */
fun chatBubbleShape(isGroupedAbove: Boolean, isGroupedBelow: Boolean, isPending: Boolean): RoundedCornerShape =
    if (isGroupedAbove && isGroupedBelow || isPending) {
        RoundedCornerShape(CHAT_BUBBLE_RADIUS)
    } else if (isGroupedAbove) {
        bubbleShape(
            topStart = CHAT_BUBBLE_RADIUS,
            bottomStart = CHAT_BUBBLE_TIGHT_RADIUS
        )
    } else if (isGroupedBelow) {
        bubbleShape(
            topStart = CHAT_BUBBLE_TIGHT_RADIUS,
            bottomStart = CHAT_BUBBLE_RADIUS
        )
    } else {
        bubbleShape(
            topStart = CHAT_BUBBLE_TIGHT_RADIUS,
            bottomStart = CHAT_BUBBLE_TIGHT_RADIUS
        )
    }

/**
 * Builds a shape with full-radius end corners and the given start corners.
 */
private fun bubbleShape(topStart: Dp, bottomStart: Dp): RoundedCornerShape =
    RoundedCornerShape(
        topStart = topStart,
        topEnd = CHAT_BUBBLE_RADIUS,
        bottomEnd = CHAT_BUBBLE_RADIUS,
        bottomStart = bottomStart
    )

// Reports half of the content height and draws the content shifted up by that half.
fun Modifier.shiftUpByHalfHeight(): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // Integer division: content 40px tall reports 20px and is placed at y = -20, so its upper half
    // draws above the slot it occupies; with 41px it reports 20 and is placed at -20.
    layout(placeable.width, placeable.height / 2) {
        placeable.place(0, -placeable.height / 2)
    }
}

@Composable
fun ChatDateSeparator(
    item: ChatItemModel,
    textColor: Color
) {
    // Full width with centred text so the date sits in the middle of the list; chatDateText yields
    // an empty string when the item has no timestamp.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = CHAT_DATE_BOTTOM_GAP),
        text = chatDateText(item),
        color = textColor,
        textAlign = TextAlign.Center,
        style = ChatLabelTextStyle
    )
}

@Composable
fun ChatErrorCard(
    code: Int,
    backgroundColor: Color,
    textColor: Color,
    buttonColor: Color,
    onClickSubscribe: (Int) -> Unit
) {
    // Padding runs before and after clip/background: the 13dp top gap lies outside the rounded
    // background, the 36dp inset lies inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 13.dp)
            .clip(
                shape = RoundedCornerShape(10.dp)
            )
            .background(backgroundColor)
            .padding(36.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Body text depends on the code: 1, 2 and 6 each have their own key, and any other code,
        // including ones never expected, falls back to the last key.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = if (code == 1) {
                fanText("charge", "charge_1_text")
            } else if (code == 2) {
                fanText("dm", "dm_2_used_text_3")
            } else if (code == 6) {
                fanText("dm", "dm_2_used_text_4")
            } else {
                fanText("dm", "dm_2_used_text_2")
            },
            color = textColor,
            textAlign = TextAlign.Center,
            style = ChatMessageTextStyle
        )
        Spacer(modifier = Modifier.height(ERROR_CARD_GAP))
        // The clickable sits after clip and background but before the inner padding, so the whole
        // rounded pill, padding included, reacts to taps and returns the card's code to the
        // caller.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ERROR_CARD_BUTTON_MARGIN_H)
                .clip(RoundedCornerShape(ERROR_CARD_BUTTON_RADIUS))
                .background(buttonColor)
                .clickable { onClickSubscribe(code) }
                .padding(
                    horizontal = ERROR_CARD_BUTTON_PADDING_H,
                    vertical = ERROR_CARD_BUTTON_PADDING_V
                ),
            text = if (code == ERROR_CARD_CODE_CHARGE) {
                fanText("charge", "charge_2_cta")
            } else {
                fanText("dm", "dm_2_cta_1")
            },
            color = AppColors2.white,
            textAlign = TextAlign.Center,
            style = ErrorCardButtonTextStyle
        )
    }
}

@Composable
fun ChatTypingIndicator() {
    // Loads the animation from a raw resource; the composition stays null until loaded, so nothing
    // is drawn before then.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.typing_indicator)
    )
    LottieAnimation(
        composition = composition,
        modifier = Modifier
            .width(TYPING_WIDTH)
            .height(TYPING_HEIGHT),
        iterations = LottieConstants.IterateForever
    )
}

@Composable
fun ChatUnderlinedLinkText(
    text: String,
    linkText: String?,
    onLinkClick: (() -> Unit)?,
    color: Color,
    style: TextStyle = ChatLabelTextStyle,
    textAlign: TextAlign? = null,
    modifier: Modifier = Modifier,
) {
    val annotatedText = buildAnnotatedString {
        // A null or blank linkText skips the search and gives -1, which leads to plain, unstyled
        // text.
        val linkTextPosition = if (linkText.isNullOrBlank()) {
            -1
        } else {
            // Only the first occurrence is found. Example: text "Read terms here" with linkText
            // "terms" gives 5, so "Read " is plain, "terms" is underlined and " here" is plain
            // again.
            text.indexOf(linkText)
        }
        if (linkTextPosition < 0) {
            append(text)
        } else {
            append(text.substring(0, linkTextPosition))
            pushStyle(SpanStyle(textDecoration = TextDecoration.Underline))
            // The position is 0 or more only when linkText is non-null and non-blank, which the
            // non-null assertion relies on.
            append(linkText!!)
            pop()
            append(text.substring(linkTextPosition + linkText.length))
        }
    }
    // The click covers the whole text element, not just the underlined part; with a null
    // onLinkClick the text is not clickable at all.
    Text(
        modifier = modifier.then(
            if (onLinkClick != null) {
                Modifier.chatClickable(onClick = onLinkClick)
            } else {
                Modifier
            }
        ),
        text = annotatedText,
        color = color,
        textAlign = textAlign,
        style = style
    )
}

@Composable
fun ChatLinkedText(
    text: String,
    color: Color,
    style: TextStyle = ChatMessageTextStyle,
    modifier: Modifier = Modifier,
) {
    Text(
        modifier = modifier,
        text = remember(text, color) {
            buildLinkedAnnotatedString(text, color)
        },
        color = color,
        style = style
    )
}

@Composable
fun Modifier.chatClickable(
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier {
    // Remembered per call site and passed with a null indication, so taps give no ripple or
    // highlight.
    val interactionSource = remember { MutableInteractionSource() }
    return clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = onClick
    )
}

// Clears the focus when a tap on this element is released.
@Composable
fun Modifier.clearFocusOnTap(): Modifier {
    val focusManager = LocalFocusManager.current
    return pointerInput(focusManager) {
        awaitEachGesture {
            // requireUnconsumed = false lets the gesture start even when a child already consumed
            // the down event, and nothing here consumes events, so other handlers still receive
            // them.
            awaitFirstDown(requireUnconsumed = false)
            // A cancelled gesture, such as a drag taken over by a scroll, returns null, so focus
            // is cleared only on a genuine release.
            if (waitForUpOrCancellation() != null) {
                focusManager.clearFocus()
            }
        }
    }
}

@Composable
fun chatLongPressHandler(
    item: ChatItemModel,
    enabled: Boolean,
    onLongClickItem: (ChatItemModel, ChatAnchor) -> Unit,
    onDoubleTap: ((ChatItemModel) -> Unit)? = null
): Modifier {
    val view = LocalView.current
    // Position and size are updated on every layout pass and read only when a long press fires, so
    // the anchor reflects the element's latest placement.
    var position by remember { mutableStateOf(Offset.Zero) }
    var size by remember { mutableStateOf(IntSize.Zero) }
    return Modifier
        .onGloballyPositioned { coordinates ->
            position = coordinates.positionInRoot()
            size = coordinates.size
        }
        .pointerInput(item, enabled) {
            // When onDoubleTap is null, no double-tap handler is passed and single taps are not
            // held back waiting for a second tap.
            detectTapGestures(
                onDoubleTap = onDoubleTap?.let { doubleTap ->
                    { _: Offset ->
                        if (enabled) {
                            doubleTap(item)
                        }
                    }
                },
                onLongPress = {
                    if (enabled) {
                        // positionInRoot is relative to the hosting view; adding the view's own
                        // screen origin turns it into screen pixels. Example: view at (0, 80) and
                        // element at (16, 300) gives an anchor at (16, 380) with the element's
                        // width and height.
                        val viewOriginOnScreen = IntArray(2)
                        view.getLocationOnScreen(viewOriginOnScreen)
                        onLongClickItem(
                            item,
                            ChatAnchor(
                                viewOriginOnScreen[0] + position.x.toInt(),
                                viewOriginOnScreen[1] + position.y.toInt(),
                                size.width,
                                size.height
                            )
                        )
                    }
                }
            )
        }
}

@Composable
fun ChatVideoBubble(
    item: ChatItemModel,
    imageStrokeColor: Color,
    showWatermark: Boolean,
    shouldShowVideoCover: Boolean,
    isOverlayDismissed: (Long) -> Boolean,
    onOverlayDismissed: (Long) -> Unit,
    onClickVideo: (ChatItemModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // An item without a video draws nothing.
    val video = item.video ?: return
    val timeStamp = item.timeStamp
    val scope = rememberCoroutineScope()
    // Lift runs 0 to 1: at 0.5 with a 400px bubble the cover is shifted up 200px and drawn at half
    // opacity. Keyed on the timestamp so a different message starts fresh.
    val lift = remember(timeStamp) {
        Animatable(
            initialValue = 0f,
        )
    }
    // The cover shows only when the caller asks for it, the item has a timestamp and that
    // timestamp is not yet recorded as dismissed; a null timestamp never shows a cover.
    var covered by remember(timeStamp) {
        mutableStateOf(
            shouldShowVideoCover &&
                timeStamp != null &&
                !isOverlayDismissed(timeStamp)
        )
    }
    // Measured bubble height in pixels, used to convert lift into an upward offset.
    var height by remember { mutableStateOf(0) }
    // The bubble's own click is disabled while covered, so the first tap goes to the cover and not
    // to onClickVideo.
    ChatRatioImage(
        modifier = modifier
            .padding(top = 2.dp)
            .clip(RoundedCornerShape(CHAT_IMAGE_CORNER))
            .border(
                width = 1.dp,
                color = imageStrokeColor,
                shape = RoundedCornerShape(CHAT_IMAGE_CORNER)
            )
            .onGloballyPositioned { layout ->
                height = layout.size.height
            }
            .chatClickable(enabled = !covered) {
                onClickVideo(item)
            },
        model = video.thumbnail,
        preferredRatio = video.ratio,
        content = {
            if (covered) {
                Image(
                    modifier = Modifier
                        .matchParentSize()
                        .offset {
                            IntOffset(
                                x = 0,
                                y = (-lift.value * height).toInt()
                            )
                        }
                        .alpha(1f - lift.value)
                        .chatClickable {
                            // The dismissal is reported before the animation starts, so the
                            // caller's record is updated even if the animation is interrupted.
                            timeStamp?.let(onOverlayDismissed)
                            scope.launch {
                                lift.animateTo(
                                    targetValue = 1f,
                                    animationSpec = tween(
                                        durationMillis = COVER_ANIM_MILLIS,
                                        easing = LinearEasing
                                    )
                                )
                                // The cover is removed only after the lift finishes; lift is then
                                // reset to 0 so a later cover would start from the resting
                                // position.
                                covered = false
                                lift.snapTo(0f)
                            }
                        },
                    painter = painterResource(R.drawable.bg_welcome_video_shadow),
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            } else {
                // Uncovered state: a play icon with the duration beneath it, centred over the
                // thumbnail; a missing duration shows as empty text.
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_video_start),
                        contentDescription = null
                    )
                    Text(
                        text = video.duration ?: "",
                        color = AppColors2.white
                    )
                }
                if (showWatermark) {
                    ChatWatermark(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(WATERMARK_MARGIN)
                    )
                }
            }
        }
    )
}

@Composable
fun fanText(
    file: String,
    key: String,
    params: Map<String, String>? = null
): String {
    // A null result from the lookup becomes an empty string, so callers always receive text.
    return LocalizedStrings.fanAppString(LocalView.current.context, file, key, params).orEmpty()
}

@Composable
fun artistText(
    file: String,
    key: String,
    params: Map<String, String>? = null
): String {
    return LocalizedStrings.artistAppString(LocalView.current.context, file, key, params).orEmpty()
}

@Composable
fun chatDateText(item: ChatItemModel): String {
    val context = LocalView.current.context
    // A missing timestamp yields an empty label rather than a date.
    val localDateTime = item.timeStamp?.toLocalDateTime() ?: return ""
    // Today is read when this composable runs, so the label changes across midnight only on
    // recomposition.
    val today = LocalDate.now()
    return when {
        localDateTime.toLocalDate().isEqual(today) ->
            LocalizedStrings.fanAppString(context, "heart", "heart_1_label_2").orEmpty()

        // Adding one day to the message date and matching today marks yesterday's messages; a
        // message from two days ago falls through to the pattern branch.
        localDateTime.toLocalDate().plusDays(1).isEqual(today) ->
            LocalizedStrings.fanAppString(context, "moments", "moments_timestamp_5").orEmpty()

        else -> {
            val format = LocalizedStrings.artistAppString(context, "timestamp", "timestamp_4").orEmpty()
            // A blank or missing pattern gives an empty label instead of passing an empty pattern
            // to the formatter.
            if (format.isBlank()) {
                ""
            } else {
                localDateTime.format(DateTimeFormatter.ofPattern(format))
            }
        }
    }
}

@Composable
fun chatTimeText(item: ChatItemModel): String {
    val context = LocalView.current.context
    // The time label is empty when there is no timestamp or the localized pattern is blank.
    val timeStamp = item.timeStamp ?: return ""
    val pattern = LocalizedStrings.artistAppString(context, "timestamp", "timestamp_1").orEmpty()
    if (pattern.isBlank()) return ""
    return timeStamp
        .toLocalDateTime()
        .format(DateTimeFormatter.ofPattern(pattern))
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ChatRatioImage(
    model: Any?,
    modifier: Modifier = Modifier,
    preferredRatio: Float? = null,
    content: @Composable BoxScope.() -> Unit = {}
) {
    // Keyed on the model so a new picture source restarts from the preferred ratio, or 1 when that
    // is null, zero or negative.
    var ratio by remember(model) {
        mutableStateOf(
            preferredRatio?.takeIf { it > 0f } ?: DEFAULT_IMAGE_RATIO
        )
    }
    Box(
        modifier = modifier.aspectRatio(ratio),
        contentAlignment = Alignment.TopStart
    ) {
        // Loading and failure states draw nothing inside the box, so the box keeps its current
        // ratio with only the caller's content showing.
        GlideSubcomposition(
            modifier = Modifier.fillMaxSize(),
            model = model
        ) {
            when (state) {
                is RequestState.Success -> {
                    val intrinsicSize = painter.intrinsicSize
                    // Runs again when the painter's intrinsic size changes, not on every
                    // recomposition.
                    LaunchedEffect(intrinsicSize) {
                        // A positive caller ratio always wins over the picture's own shape.
                        if (preferredRatio != null && preferredRatio > 0f) {
                            ratio = preferredRatio
                            return@LaunchedEffect
                        }

                        // An unknown size (non-finite) or a zero dimension leaves the ratio
                        // unchanged, avoiding a division by zero.
                        if (intrinsicSize.width.isFinite() &&
                            intrinsicSize.height.isFinite() &&
                            intrinsicSize.width > 0f &&
                            intrinsicSize.height > 0f
                        ) {
                            // Example: a 1080x1920 picture gives 0.5625, already at the lower
                            // limit; a 400x100 picture gives 4, clamped to about 1.778.
                            ratio = (intrinsicSize.width / intrinsicSize.height).coerceIn(
                                MIN_IMAGE_RATIO,
                                MAX_IMAGE_RATIO
                            )
                        }
                    }
                    Image(
                        modifier = Modifier.fillMaxSize(),
                        painter = painter,
                        contentDescription = null,
                        contentScale = ContentScale.Crop
                    )
                }

                else -> {
                }
            }
        }
        // Drawn after the Glide content, so caller overlays such as the video cover or watermark
        // sit above the picture.
        content()
    }
}

@Composable
fun ChatWatermark(
    modifier: Modifier = Modifier,
) {
    // Fixed 12x14dp logo at 70% opacity; callers place it via the modifier.
    Image(
        modifier = modifier
            .width(WATERMARK_WIDTH)
            .height(WATERMARK_HEIGHT)
            .alpha(0.7f),
        painter = painterResource(R.drawable.ic_logo),
        contentDescription = null
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChatImageGrid(
    images: List<String>,
    onClick: (List<String>, Int) -> Unit,
    strokeColor: Color,
    showWatermark: Boolean,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(
        modifier = modifier
            .clip(RoundedCornerShape(CHAT_IMAGE_CORNER))
            .border(
                width = 1.dp,
                color = strokeColor,
                shape = RoundedCornerShape(CHAT_IMAGE_CORNER)
            )
    ) {
        // BoxWithConstraints exposes the available width, which the single image and grid cells
        // are sized from.
        val maxWidth = this.maxWidth
        // A single image keeps its own aspect ratio at full width; its watermark has no extra
        // padding, unlike grid cells.
        if (images.size == 1) {
            ChatRatioImage(
                modifier = Modifier
                    .width(maxWidth)
                    .chatClickable {
                        onClick(images, 0)
                    },
                model = images[0],
                content = {
                    if (showWatermark) {
                        ChatWatermark(
                            modifier = Modifier.align(Alignment.BottomEnd)
                        )
                    }
                }
            )
            return@BoxWithConstraints
        }

        // Every cell's width comes from computeGridColumns, so each row holds either two or three
        // images.
        FlowRow(
            content = {
                images.indices.forEach { index ->
                    GridChatImage(
                        modifier = with(this) {
                            when (computeGridColumns(images.size, index)) {
                                // Two-column cells take (maxWidth - 8dp) / 2 each and three-column
                                // cells (maxWidth - 16dp) / 3, so a full row totals maxWidth minus
                                // 8dp or 16dp.
                                2 -> Modifier.width((maxWidth - 8.dp) / 2)
                                else -> Modifier.width((maxWidth - 16.dp) / 3)
                            }
                        },
                        model = images[index],
                        showWatermark = showWatermark,
                        onClick = {
                            onClick(images, index)
                        }
                    )
                }
            }
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun GridChatImage(
    model: String,
    showWatermark: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.chatClickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // A failed load shows a small placeholder drawable instead of an empty cell.
        GlideImage(
            modifier = Modifier.fillMaxSize(),
            model = model,
            failure = placeholder(R.drawable.ic_user_img_small),
            contentDescription = null,
            contentScale = ContentScale.Crop,
        )
        if (showWatermark) {
            ChatWatermark(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(5.dp)
            )
        }
    }
}

// Columns of the grid row that holds the image at [index] out of [size] images.
private fun computeGridColumns(size: Int, index: Int): Int {
    // Two or three images fill a single row.
    if (size in 2..3) {
        return size
    }
    // Larger counts use rows of three, with the tail split into rows of two when the count is not
    // a multiple of three. Example: 5 images give 3 + 2, 6 give 3 + 3.
    return when (size % 3) {
        2 -> {
            if (index < size - 2) {
                3
            } else {
                2
            }
        }

        // Remainder 1 moves the last four images into two rows of two. Example: 7 gives 3 + 2 + 2;
        // 4 gives two rows of two, since no index is below 0.
        1 -> {
            if (index < size - 4) {
                3
            } else {
                2
            }
        }

        else -> 3
    }
}

private fun buildLinkedAnnotatedString(
    text: String,
    color: Color
): AnnotatedString = buildAnnotatedString {
    // Android's WEB_URL pattern also matches addresses without a scheme, such as plain domain
    // names.
    val matcher = Patterns.WEB_URL.matcher(text)
    val linkStyles = TextLinkStyles(
        style = SpanStyle(
            color = color,
            textDecoration = TextDecoration.Underline
        )
    )
    var lastIndex = 0
    while (matcher.find()) {
        val start = matcher.start()
        val end = matcher.end()
        // Text between the previous match and this one is copied unchanged.
        append(text.substring(lastIndex, start))
        val rawUrl = matcher.group()
        val href = if (rawUrl.contains("://")) rawUrl else "http://$rawUrl"
        withLink(
            LinkAnnotation.Url(
                url = href,
                styles = linkStyles
            )
        ) {
            // Only the shown text receives zero-width spaces; the link target keeps the raw
            // address, so tapping still opens the correct URL.
            append(rawUrl.insertZeroWidthSpaces())
        }
        lastIndex = end
    }
    // Appends what follows the last match, or the whole text when nothing matched.
    append(text.substring(lastIndex))
}

private fun String.insertZeroWidthSpaces(): String {
    // Puts the zero-width space between characters, not at either end: "abc" becomes a, space, b,
    // space, c, and an empty string stays empty.
    return toCharArray().joinToString(separator = ZERO_WIDTH_SPACE)
}
