/*
 * Composes the moment-posting screen from a MomentPostState snapshot and reports edits upward as
 * MomentPostIntent values, so the screen holds no state of its own beyond the pager and scroll
 * positions. MomentPostScreen stacks three pieces in a scrolling column: an image area, the page
 * indicator and divider, and the text area. The image area is either a loading placeholder or the
 * ImageCarousel. The indicator reads the same PagerState that the carousel drives, so the
 * highlighted dot follows swipes. All labels come from getStoredText, and a missing entry falls
 * back to an empty string.
 */
package com.zalvatec.bloomingtalk.moment.post.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import moment.MomentPostState
import com.zalvatec.bloomingtalk.moment.post.intent.MomentPostIntent
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTopBar
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredText
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import kotlin.math.max

@Composable
fun MomentPostScreen(
    state: MomentPostState,
    onIntent: (MomentPostIntent) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    // The page count is supplied as a lambda, so the pager reads state.imageUrls.size again
    // whenever it is asked, and the count follows list changes across recompositions. With an
    // empty list the pager simply has no pages.
    val pagerState = rememberPagerState(pageCount = { state.imageUrls.size })
    Scaffold(
        topBar = {
            AppTopBar(
                titleText = getStoredText(context, "moments", "moments_create_text_1") ?: "",
                onBack = onBack,
                actions = {
                    TextButton(onClick = { onIntent(MomentPostIntent.BackClicked) }) {
                        // While isPosting is true, the trailing button's label is swapped for a
                        // 20dp spinner. This keeps the top bar's height roughly stable instead of
                        // hiding the button.
                        if (state.isPosting) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                color = AppColors.primary600,
                                strokeWidth = 2.dp,
                            )
                        } else {
                            Text(
                                text = getStoredText(context, "moments", "moments_create_text_2") ?: "",
                                color = AppColors.primary600,
                                style = AppTypography.heading5,
                            )
                        }
                    }
                },
            )
        },
        containerColor = AppColors.white,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .imePadding()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The upload placeholder uses the same horizontal padding and aspect ratio as a
            // carousel card, so the layout does not jump when images arrive. For example, a
            // 360dp-wide column leaves 312dp of width, which gives a box 416dp tall (312 / 0.75).
            // Uploading takes priority: existing images are hidden until it finishes.
            if (state.isUploading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = CARD_HORIZONTAL_PADDING)
                        .aspectRatio(CARD_ASPECT_RATIO),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = AppColors.primary600)
                }
            } else if (state.imageUrls.isNotEmpty()) {
            ImageCarousel(
                imageUrls = state.imageUrls,
                pagerState = pagerState,
            )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = CONTENT_HORIZONTAL_PADDING)
                    .padding(top = CONTENT_TOP_PADDING),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The count is clamped to at least one, so a single dot is still drawn when there
                // are no images. With three images, three dots are drawn, and the one at
                // pagerState.currentPage is highlighted.
                PageIndicator(
                    count = max(state.imageUrls.size, 1),
                    currentPage = pagerState.currentPage,
                )
                // This is a plain filled Box used as a 2dp horizontal divider between the
                // indicator and the text.
                Box(
                    modifier = Modifier
                        .padding(top = SECTION_SPACING)
                        .fillMaxWidth()
                        .height(DIVIDER_THICKNESS)
                        .background(AppColors.coolGrey300),
                )
                // Editing is blocked while either posting or uploading. Every keystroke is sent as
                // a TextChanged intent, and the field only shows a new value once the state passed
                // back in contains it.
                MomentTextArea(
                    text = state.text,
                    onValueChange = { onIntent(MomentPostIntent.TextChanged(it)) },
                    enabled = !state.isPosting && !state.isUploading,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = SECTION_SPACING, bottom = CONTENT_TOP_PADDING),
                )
            }
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun ImageCarousel(
    imageUrls: List<String>,
    pagerState: PagerState,
) {
    // The horizontal content padding makes each page 48dp narrower than the pager. This lets
    // neighbouring cards show in the padded margins, with CARD_SPACING between them. Images are
    // cropped to fill the 3:4 rounded card.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = CARD_HORIZONTAL_PADDING),
        pageSpacing = CARD_SPACING,
    ) { page ->
        GlideImage(
            model = imageUrls[page],
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(CARD_ASPECT_RATIO)
                .clip(RoundedCornerShape(CARD_RADIUS)),
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
private fun MomentTextArea(
    text: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The field is fully controlled by the text parameter and has a minimum height of 160dp,
        // which gives a tall tap target even when it is empty.
        BasicTextField(
            value = text,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = TEXT_AREA_MIN_HEIGHT),
            enabled = enabled,
            textStyle = AppTypography.body.copy(color = AppColors.coolGrey1500),
            cursorBrush = SolidColor(AppColors.primary600),
        )
        // The hint is drawn after the field in the same TopStart-aligned Box, so it overlays the
        // field's first line. It disappears as soon as the text is non-empty.
        if (text.isEmpty()) {
            Text(
                text = getStoredText(context, "moments", "moments_create_text_3") ?: "",
                color = AppColors.coolGrey600,
                style = AppTypography.body,
            )
        }
    }
}

@Composable
private fun PageIndicator(
    count: Int,
    currentPage: Int,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(DOT_SPACING),
        verticalAlignment = Alignment.Top,
    ) {
        // Each dot is an 8dp circle. Only the dot whose index equals currentPage gets the primary
        // colour; every other dot is light grey.
        repeat(count) { page ->
            val color = if (page == currentPage) AppColors.primary600 else AppColors.coolGrey100
            Box(
                modifier = Modifier
                    .size(DOT_SIZE)
                    .clip(CircleShape)
                    .background(color),
            )
        }
    }
}

private val CARD_HORIZONTAL_PADDING = 24.dp
private val CARD_SPACING = 12.dp
/**
 * This is a width-to-height ratio, so 0.75 makes every card and the upload placeholder taller than
 * wide, with height equal to width divided by 0.75.
 */
private const val CARD_ASPECT_RATIO = 0.75f
private val CARD_RADIUS = 16.dp
/**
 * Reusing the card padding lines the indicator and text area up with the card edges.
 */
private val CONTENT_HORIZONTAL_PADDING = CARD_HORIZONTAL_PADDING
private val CONTENT_TOP_PADDING = 13.dp
private val SECTION_SPACING = 18.dp
private val DOT_SIZE = 8.dp
private val DOT_SPACING = 2.dp
private val DIVIDER_THICKNESS = 2.dp
private val TEXT_AREA_MIN_HEIGHT = 160.dp
