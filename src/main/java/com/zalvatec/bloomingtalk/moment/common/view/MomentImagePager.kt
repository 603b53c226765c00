/*
 * Shows a moment's images in a horizontal pager that shifts downward as an enclosing lazy list
 * scrolls, with a row of dots below it marking the current page. The pager state drives both the
 * dot colours and the onPageChanged callback. The list state only feeds the vertical parallax
 * offset.
 */
package com.zalvatec.bloomingtalk.moment.common.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import app.model.MomentFileModel

/**
 * Share of the first visible item's scroll offset used as downward translation: 100 px scrolled
 * gives a 50 px shift.
 */
private const val PARALLAX_FACTOR = 0.5f
private val IMAGE_HEIGHT = 500.dp
private val DOT_SIZE = 8.dp
private val DOT_SPACING = 2.dp
private val INDICATOR_TOP_MARGIN = 8.dp

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun MomentImagePager(
    files: List<MomentFileModel>,
    listState: LazyListState,
    onPageChanged: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The offset follows scrolling only while item 0 is the first visible item and drops to 0 once
    // a later item is first. Keying remember on listState rebuilds the derivation when a different
    // list state is passed in.
    val parallaxOffset = remember(listState) {
        derivedStateOf {
            if (listState.firstVisibleItemIndex > 0) {
                0f
            } else {
                listState.firstVisibleItemScrollOffset * PARALLAX_FACTOR
            }
        }
    }

    // The page count is read through a lambda, so it tracks files.size on each read. An empty list
    // gives zero pages and no dots.
    val pagerState = rememberPagerState(pageCount = { files.size })

    // Keyed on pagerState, so collection starts once for that state. snapshotFlow emits the
    // initial page and then each distinct later page.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .collect { page ->
                onPageChanged(page)
            }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // clipToBounds keeps the translated image inside the pager's 500 dp slot. Applying the
        // offset in graphicsLayer means a scroll change only redraws the layer and does not
        // re-measure the pager.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(IMAGE_HEIGHT)
                .clipToBounds()
                .graphicsLayer { translationY = parallaxOffset.value },
        ) { page ->
            GlideImage(
                model = files[page].url,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors2.coolGrey100),
                contentScale = ContentScale.Crop,
            )
        }

        // Page indicator dots, one per image
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = INDICATOR_TOP_MARGIN),
            horizontalArrangement = Arrangement.spacedBy(
                DOT_SPACING,
                Alignment.CenterHorizontally,
            ),
            verticalAlignment = Alignment.Top,
        ) {
            // Dot i gets primary600 when it equals currentPage and coolGrey100 otherwise, so
            // exactly one dot is highlighted.
            for (i in files.indices) {
                Box(
                    modifier = Modifier
                        .size(DOT_SIZE)
                        .clip(CircleShape)
                        .background(
                            if (i == pagerState.currentPage) AppColors2.primary600
                            else AppColors2.coolGrey100,
                        ),
                )
            }
        }
    }
}
