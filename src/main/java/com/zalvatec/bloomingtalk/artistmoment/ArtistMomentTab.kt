/*
 * Shows an artist's own moments in a two-column grid with paging, pull-to-refresh, approval
 * overlays on each item, an add button and a delete flow. ArtistMomentTab binds to the view model:
 * it collects state, hands one-shot effects to a collector and routes back presses.
 * ArtistMomentScreen holds no state of its own; it draws only from ArtistMomentState and sends
 * every user action back as an ArtistMomentIntent. The action sheet and the delete popup are shown
 * purely from menuMomentId and deletingMomentId, so which one is visible depends on how the view
 * model sets those fields in response to the intents. MomentCell and the small helpers below it
 * draw one grid item.
 */
package com.zalvatec.bloomingtalk.artistmoment

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.dmlist.view.chatTimeText
import com.zalvatec.bloomingtalk.home.view.getHomeHeaderHeight
import com.zalvatec.bloomingtalk.home.view.applyHeaderPadding
import com.zalvatec.bloomingtalk.home.view.homeTabTopPadding
import com.zalvatec.bloomingtalk.moment.common.view.MomentActionSheet
import com.zalvatec.bloomingtalk.moment.common.view.SheetAction
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppPullToRefreshBox
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredText
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import app.model.ApprovalStatus
import app.model.MomentModel
import com.zalvatec.bloomingtalk.component.MomentPopup
import org.koin.compose.viewmodel.koinViewModel

private const val LOAD_MORE_THRESHOLD = 2
/**
 * Dark translucent layer drawn over the thumbnail of any moment whose status is not APPROVE.
 */
private val UNAPPROVED_SHADE = Color(0xCC0A0A0A)
private val REJECTED_COLOR = Color(0xFFEF7373)
private val SCREEN_BACKGROUND = Color(0xFFF2F2F2)
private val META_COLOR = Color(0xFF808080)

/**
 * Looks up a string in the "moments" group and falls back to an empty string when the lookup
 * returns null. remember(key) caches the result, so a recomposition with the same key does not
 * repeat the lookup.
 */
@Composable
private fun momentText(key: String): String {
    val context = LocalContext.current
    return remember(key) { getStoredString(context, "moments", key) ?: "" }
}

@Composable
fun ArtistMomentTab(
    viewModel: ArtistMomentViewModel = koinViewModel(),
) {
    val context = LocalContext.current

    val state by viewModel.state.collectAsState()
    // Keyed on the view model, so effect collection starts once and restarts only if a different
    // view model instance is passed in.
    LaunchedEffect(viewModel) {
        viewModel.effect.collect(ArtistMomentEffectCollector(context))
    }

    // Active only while the action sheet is open, so Back first closes the menu instead of leaving
    // the screen.
    BackHandler(enabled = state.menuMomentId != null) {
        viewModel.onIntent(ArtistMomentIntent.CloseMenu)
    }

    ArtistMomentScreen(
        state = state,
        onIntent = viewModel::onIntent,
    )
}

@Composable
fun ArtistMomentScreen(
    state: ArtistMomentState,
    onIntent: (ArtistMomentIntent) -> Unit,
) {
    val context = LocalContext.current
    val gridState = rememberLazyGridState()

    // True once the last visible item is within the last few items of the grid.
    val isNearEnd by remember {
        derivedStateOf {
            // Falls back to index 0 when nothing is laid out yet.
            val lastVisible = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            // With 10 moments and no loading row, totalItemsCount is 10, so this turns true once
            // index 7 is visible. While the loading row is present the count is 11 and the
            // threshold moves to 8. On an empty grid, 0 >= -3 is true, which is why the effect
            // below also checks that the list is not empty.
            lastVisible >= gridState.layoutInfo.totalItemsCount - 3
        }
    }

    // Keyed on the list size as well, so a page that arrives while the end is still visible fires
    // ReachEnd again. A short list therefore keeps requesting pages until it fills past the
    // threshold or its size stops changing.
    LaunchedEffect(isNearEnd, state.moments.size) {
        if (isNearEnd && state.moments.isNotEmpty()) {
            onIntent(ArtistMomentIntent.ReachEnd)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SCREEN_BACKGROUND),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .homeTabTopPadding(),
            verticalArrangement = Arrangement.Top,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .applyHeaderPadding()
                    .height(getHomeHeaderHeight()),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Remembered without a key, so the title is read once for the lifetime of this
                // composition.
                val title = remember { getStoredString(context, "gnb", "gnb_1_moments") ?: "" }
                Text(
                    text = title,
                    color = AppColors.CoolGrey900,
                    style = AppTypography.heading1.copy(fontWeight = AppTypography.headerFontWeight),
                )
            }

            when {
                // Loading is checked before error, so when both flags are set the spinner wins.
                state.isLoading -> Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator(color = AppColors.Primary500) }

                // The whole area is the retry target, and a tap anywhere sends Retry.
                state.isError -> Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable { onIntent(ArtistMomentIntent.Retry) },
                    contentAlignment = Alignment.Center,
                ) {
                    val errorText = remember { getStoredText(context, "public", "common_api_error_1") ?: "" }
                    Text(
                        text = errorText,
                        color = AppColors.CoolGrey700,
                        textAlign = TextAlign.Center,
                        style = AppTypography.body,
                    )
                }

                else -> AppPullToRefreshBox(
                    isRefreshing = state.isRefreshing,
                    onRefresh = { onIntent(ArtistMomentIntent.Refresh) },
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // The grid below is still composed when the list is empty, so it stacks over
                    // this message in the same box.
                    if (state.moments.isEmpty()) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = "moments is empty",
                                color = AppColors.CoolGrey700,
                                style = AppTypography.body,
                            )
                        }
                    }

                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize(),
                        state = gridState,
                        contentPadding = PaddingValues(bottom = 96.dp),
                    ) {
                        // Keying by moment id keeps each item's identity stable when moments are
                        // inserted or deleted.
                        items(state.moments, key = { it.id }) { moment ->
                            MomentCell(
                                moment = moment,
                                nowMs = state.nowMs,
                                onIntent = onIntent,
                            )
                        }

                        if (state.isLoadingMore) {
                            // Spans both columns so the spinner gets its own row. It counts as one
                            // item in totalItemsCount, which shifts the near-end threshold.
                            item(span = { GridItemSpan(maxLineSpan) }) {
                                CircularProgressIndicator(
                                    modifier = Modifier
                                        .padding(vertical = 20.dp)
                                        .size(24.dp),
                                )
                            }
                        }
                    }
                }
            }
        }

        // Floating add button, drawn after the column so it sits above the grid in the
        // top-right-aligned Box.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(24.dp)
                .size(60.dp)
                .clip(CircleShape)
                .background(AppColors.Primary500)
                .clickable { onIntent(ArtistMomentIntent.ClickAdd) },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_add_line),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = AppColors.White,
            )
        }

        // The sheet has a single delete action; both that action and dismissal go back through
        // intents rather than changing local state.
        if (state.menuMomentId != null) {
            MomentActionSheet(
                actions = listOf(
                    SheetAction(
                        label = momentText("moments_feed_text_13"),
                        color = AppColors.Error,
                        onClick = { onIntent(ArtistMomentIntent.ClickDelete) },
                    ),
                ),
                onDismiss = { onIntent(ArtistMomentIntent.CloseMenu) },
            )
        }

        if (state.deletingMomentId != null) {
            // Blank lines are dropped before joining. For example, if moments_feed_audit_5
            // resolves to "", the message is just the moments_feed_text_18 text with no trailing
            // newline. Dismissing the popup is treated the same as pressing the secondary button.
            MomentPopup(
                text = listOf(
                    momentText("moments_feed_text_18"),
                    momentText("moments_feed_audit_5"),
                ).filterNot { it.isBlank() }.joinToString("\n"),
                primaryText = momentText("moments_feed_text_13"),
                secondaryText = momentText("moments_feed_text_14"),
                onPrimary = { onIntent(ArtistMomentIntent.ConfirmDelete) },
                onSecondary = { onIntent(ArtistMomentIntent.CancelDelete) },
                onDismiss = { onIntent(ArtistMomentIntent.CancelDelete) },
            )
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun MomentCell(
    moment: MomentModel,
    nowMs: Long,
    onIntent: (ArtistMomentIntent) -> Unit,
) {
    // The whole cell opens the moment. The menu button inside has its own clickable, which takes
    // taps on that 44dp area instead.
    Column(
        modifier = Modifier
            .padding(5.dp)
            .clickable { onIntent(ArtistMomentIntent.ClickMoment(moment)) },
        verticalArrangement = Arrangement.Top,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Uses the first file's thumbnail, or the bundled default image when the moment has no
            // files or that thumbnail is null.
            GlideImage(
                model = moment.files.firstOrNull()?.thumbnail ?: R.drawable.default_image,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )

            // The shade applies to every non-approved status, including any status that gets no
            // mark in the when below.
            if (moment.status != ApprovalStatus.APPROVE) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(UNAPPROVED_SHADE),
                )
            }

            // PENDING, HIDE and REJECTED each get an icon and a label over the shade; every other
            // status draws nothing here.
            when (moment.status) {
                ApprovalStatus.PENDING -> StatusMark(
                    resId = R.drawable.ic_moment_status_pending,
                    label = momentText("moments_feed_audit_1"),
                    labelColor = AppColors.Primary300,
                )
                ApprovalStatus.HIDE -> StatusMark(
                    resId = R.drawable.ic_moment_status_hide,
                    label = momentText("moments_feed_audit_3"),
                    labelColor = AppColors.CoolGrey500,
                )
                ApprovalStatus.REJECTED -> StatusMark(
                    resId = R.drawable.ic_moment_status_rejected,
                    label = momentText("moments_feed_audit_2"),
                    labelColor = REJECTED_COLOR,
                )
                else -> Unit
            }

            // A 44dp touch target around a 16dp icon, inset 1dp from the image's top-right corner.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(1.dp)
                    .size(44.dp)
                    .clip(CircleShape)
                    .clickable { onIntent(ArtistMomentIntent.ClickMenu(moment)) },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_more_vertical),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = AppColors.White,
                )
            }
        }

        Column(
            modifier = Modifier.padding(7.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // Fixed-height lines keep text rows the same height in every cell, so cells in one
            // grid row line up.
            Line(height = 20.5.dp) {
                Text(
                    text = moment.text,
                    color = AppColors.CoolGrey900,
                    style = AppTypography.body,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Line(height = 17.dp) {
                // Relative time is computed against the shared state.nowMs rather than the clock,
                // so every cell uses the same reference time; a null result shows as empty.
                Text(
                    text = chatTimeText(moment.createdAt, nowMs) ?: "",
                    color = META_COLOR,
                    style = AppTypography.subtext,
                )
            }
            Row(
                modifier = Modifier
                    .padding(top = 2.dp)
                    .height(20.5.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(7.dp),
            ) {
                // Emoji count first, then comment count, each drawn as an icon followed by its
                // number.
                Count(R.drawable.ic_happy_outline, moment.emojiCount)
                Count(R.drawable.ic_chatbubble_outline, moment.commentCount)
            }
        }
    }
}

/**
 * Fills the thumbnail square and centers the icon and label as a pair, 8dp apart.
 */
@Composable
private fun StatusMark(
    @DrawableRes resId: Int,
    label: String,
    labelColor: Color,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(
            8.dp,
            Alignment.CenterVertically,
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(resId),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
        )
        Text(
            text = label,
            color = labelColor,
            style = AppTypography.body.copy(fontWeight = FontWeight.Bold),
        )
    }
}

/**
 * Fixed-height slot that centers its content vertically at the start edge.
 */
@Composable
private fun Line(height: Dp, content: @Composable () -> Unit) {
    Box(
        modifier = Modifier.height(height),
        contentAlignment = Alignment.CenterStart,
    ) { content() }
}

/**
 * Icon and count share the meta color; the count is shown exactly as given, with no abbreviation.
 */
@Composable
private fun Count(@DrawableRes resId: Int, count: Int) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Icon(
            painter = painterResource(resId),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = META_COLOR,
        )
        Text(
            text = count.toString(),
            color = META_COLOR,
            style = AppTypography.body,
        )
    }
}
