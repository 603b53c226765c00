/*
 * Shows an onboarding screen where the user picks one artist from a three-column grid of image
 * cards, with optional group filter chips above it and a confirm button and skip link below it.
 * The screen keeps no selection of its own. It reads everything from ArtistSelectionState and
 * reports each tap as a SignUpAction through onIntent. The only local state is the grid's scroll
 * state and each card's fade-in value. The first grid scroll is reported once, and each change of
 * selected group jumps the grid back to its first item.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppBackButton
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppChip
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import app.model.OnboardingArtist
import app.onboarding.ArtistSelectionState
import onboarding.intent.SignUpAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * aspectRatio takes width over height, so each card is one and a half times as tall as it is wide.
 * For example, a card 100dp wide is 150dp tall.
 */
private val CARD_ASPECT_RATIO = 2f / 3f
/**
 * This is added once per column position, so cards in columns 0, 1 and 2 start fading after 0, 200
 * and 400 ms.
 */
private const val CARD_FADE_STAGGER_MS = 200L
/**
 * This is an Int because tween takes its durationMillis as an Int.
 */
private const val CARD_FADE_MS = 1000

@Composable
fun ArtistSelectionScreen(
    state: ArtistSelectionState,
    onIntent: (SignUpAction) -> Unit,
) {
    // The column stacks a header, the optional chip row, the weighted grid area and a footer. The
    // navigation bar padding keeps the footer button and skip link above the system bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors2.black)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The back button and title overlap in one Box so the title is centred on the full width,
        // whatever the button's width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 4.dp)
                .padding(bottom = 12.dp),
        ) {
            AppBackButton(
                onClick = { onIntent(SignUpAction.Back) },
                tint = AppColors2.white,
            )
            Text(
                text = fanText("onboarding", "artist_selection_title"),
                color = AppColors2.white,
                textAlign = TextAlign.Center,
                style = AppTypography.body.copy(
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                ),
                modifier = Modifier.align(Alignment.Center),
            )
        }

        // When this flag is false, no chip row is drawn and the grid takes a 16dp top padding
        // instead.
        if (state.hasMultipleGroups) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The leading chip stands for no group: it is selected while selectedGroup is
                // null, and it sends SelectArtistGroup with null.
                GroupChip(
                    text = fanText("onboarding", "artist_selection_text_5"),
                    isSelected = state.selectedGroup == null,
                    onClick = { onIntent(SignUpAction.SelectArtistGroup(group = null)) },
                )
                // Chips match the selection by string equality, so two equal group names would
                // both show as selected.
                state.groups.forEach { group ->
                    GroupChip(
                        text = group,
                        isSelected = state.selectedGroup == group,
                        onClick = { onIntent(SignUpAction.SelectArtistGroup(group = group)) },
                    )
                }
            }
        }

        // weight(1f) gives the grid all the height left between header and footer, which keeps the
        // footer pinned to the bottom.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            val gridState = rememberLazyGridState()
            // Report the first scroll of the grid once.
            LaunchedEffect(gridState) {
                // first { it } suspends until isScrollInProgress first turns true and then ends
                // the flow, so ScrollArtists is sent once while this effect stays composed, not on
                // every scroll.
                snapshotFlow { gridState.isScrollInProgress }
                    .first { it }
                onIntent(SignUpAction.ScrollArtists)
            }

            // The key is the selected group, so this runs on first composition and on every group
            // change, putting the newly filtered list back at its top without animation.
            LaunchedEffect(state.selectedGroup) {
                gridState.requestScrollToItem(0)
            }

            // Card width is (available width − 32dp padding − 2 × 12dp gaps) / 3. For example, a
            // 360dp screen gives (360 − 32 − 24) / 3 ≈ 101.3dp wide cards, which are about 152dp
            // tall.
            LazyVerticalGrid(
                columns = GridCells.Fixed(GRID_COLUMNS),
                modifier = Modifier.fillMaxSize(),
                state = gridState,
                contentPadding = PaddingValues(
                    start = 16.dp,
                    top = if (state.hasMultipleGroups) 0.dp else 16.dp,
                    end = 16.dp,
                    bottom = 18.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(CARD_GAP),
                horizontalArrangement = Arrangement.spacedBy(CARD_GAP),
            ) {
                val artists = state.visibleArtists
                itemsIndexed(
                    items = artists,
                    key = { index, artist -> artistKey(index, artist) },
                ) { index, artist ->
                    val isSelected = state.selectedArtistId != null && artist.id == state.selectedArtistId
                    ArtistCard(
                        artist = artist,
                        isSelected = isSelected,
                        fadeDelayMs = (index % GRID_COLUMNS) * CARD_FADE_STAGGER_MS,
                        onClick = { onIntent(SignUpAction.SelectArtist(artistId = artist.id)) },
                    )
                }
            }

            // The hint is declared after the grid inside the same Box, so it draws on top of the
            // lower cards. This first layer darkens the bottom 35% of the grid area.
            if (state.shouldShowScrollHint) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .fillMaxHeight(0.35f)
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.6f)),
                            ),
                        ),
                )
                // A second, stronger gradient sits behind the icon and label so the text stays
                // readable over card images.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(Color.Transparent, Color.Black),
                            ),
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        painter = painterResource(DrawableResources.ic_onboarding_scroll_down),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = Color.Unspecified,
                    )
                    Text(
                        text = fanText("onboarding", "artist_selection_text_4"),
                        color = AppColors2.white,
                        style = AppTypography.body.copy(fontSize = 14.sp),
                    )
                }
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = SCREEN_PADDING)
                .padding(top = 18.dp, bottom = 18.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The button stays disabled until some artist is selected.
            AppButton(
                text = fanText("onboarding", "artist_selection_cta_text"),
                onClick = { onIntent(SignUpAction.ConfirmArtist) },
                modifier = Modifier.fillMaxWidth(),
                variant = ButtonVariant.Primary,
                enabled = state.selectedArtistId != null,
                minHeight = 52.dp,
            )
            // padding comes after clickable, so the tap area includes the 16dp above and below the
            // text.
            Text(
                text = fanText("onboarding", "artist_selection_text_3"),
                color = AppColors2.white,
                textAlign = TextAlign.Center,
                style = AppTypography.body,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onIntent(SignUpAction.SkipArtist) }
                    .padding(vertical = 16.dp),
            )
        }
    }
}

/**
 * The index is ignored and cards are keyed by id alone. Ids must be unique in visibleArtists,
 * since a lazy grid rejects duplicate keys. Keying by id also keeps each card's remembered fade
 * state with its artist when the list is filtered.
 */
private fun artistKey(index: Int, artist: OnboardingArtist): Any = artist.id

/**
 * Wraps AppChip with this screen's fixed colours and shape: an outlined chip when unselected, a
 * filled primary chip when selected, 36dp high.
 */
@Composable
private fun GroupChip(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    AppChip(
        text = text,
        selected = isSelected,
        onClick = onClick,
        unselectedBackground = Color.Transparent,
        unselectedBorder = AppColors2.white,
        unselectedContent = AppColors2.white80,
        selectedBorder = AppColors2.primary500,
        selectedBackground = AppColors2.primary500,
        selectedContent = AppColors2.coolGrey800,
        shape = RoundedCornerShape(20.dp),
        contentPadding = PaddingValues(horizontal = 14.dp),
        textStyle = AppTypography.body.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
        modifier = Modifier.height(36.dp),
    )
}

/**
 * Draws one artist as a rounded image card that fades in after its column delay. When selected it
 * adds a shadow, a white border and a tinted heart overlay, and the name sits over a dark bottom
 * gradient.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun ArtistCard(
    artist: OnboardingArtist,
    isSelected: Boolean,
    fadeDelayMs: Long,
    onClick: () -> Unit,
) {
    // Each composed card starts fully transparent. A card that leaves composition, for example by
    // scrolling far off screen, starts from 0 and fades again when it returns.
    val alpha = remember { Animatable(0f) }
    // Keyed on Unit, so the fade runs once per composition, and later changes to fadeDelayMs don't
    // restart it.
    LaunchedEffect(Unit) {
        delay(fadeDelayMs)
        alpha.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = CARD_FADE_MS),
        )
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(CARD_ASPECT_RATIO)
            .graphicsLayer { this.alpha = alpha.value }
            .then(
                if (isSelected) {
                    Modifier.shadow(
                        elevation = 16.dp,
                        shape = CARD_SHAPE,
                        ambientColor = AppColors2.primary600,
                        spotColor = AppColors2.primary600,
                    )
                } else {
                    Modifier
                },
            )
            .clip(CARD_SHAPE)
            .then(
                if (isSelected) {
                    // The border follows the clip, so it is drawn over the card's rounded edge.
                    Modifier.border(
                        width = 2.dp,
                        color = AppColors2.white,
                        shape = CARD_SHAPE,
                    )
                } else {
                    Modifier
                },
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        // Crop fills the 2:3 box and trims whatever part of the image falls outside it.
        GlideImage(
            model = artist.profileImage,
            contentDescription = artist.name,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        // The overlay is drawn after the image, so a selected card shows 90% primary tint with the
        // heart centred over the photo.
        if (isSelected) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors2.primary500.copy(alpha = 0.9f)),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(DrawableResources.ic_onboarding_heart),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                )
            }
        }

        // The bottom 30% gradient keeps the white name readable on light images.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .fillMaxHeight(0.3f)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.6f)),
                    ),
                ),
        )
        // The name is limited to one line. basicMarquee scrolls names that overflow the card
        // width, practically without end given Int.MAX_VALUE iterations, instead of cutting them
        // off.
        Text(
            text = artist.name,
            color = AppColors2.white,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = AppTypography.body.copy(
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 16.sp,
            ),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .padding(bottom = 6.dp)
                .basicMarquee(iterations = Int.MAX_VALUE),
        )
    }
}

/**
 * This sets both the grid's column count and the modulo for the fade stagger, so changing it
 * changes both together.
 */
private const val GRID_COLUMNS = 3
private val CARD_GAP = 12.dp
/**
 * This one shape is shared by the shadow, clip and border so their outlines match.
 */
private val CARD_SHAPE = RoundedCornerShape(8.dp)
