/*
 * Renders a searchable list of artist membership suggestions from an ArtistMembershipListState and
 * reports user actions upward as UiEvent values through onIntent. The screen composable shows a
 * search field, then either a loading spinner or a lazy list of cards. Each card is a
 * MembershipArtistCard, and its subscribe button is wrapped into a ClickSubscribe event carrying
 * that artist. Cards get a soft drop shadow from withCardShadow. It blurs the shadow on API 28 and
 * above and falls back to stacked rings on older versions.
 */
package com.zalvatec.bloomingtalk.membershiplist.view

import android.graphics.BlurMaskFilter
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.model.MembershipSuggestionModel
import com.zalvatec.bloomingtalk.membershiplist.state.ArtistMembershipListState
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppInput
import com.zalvatec.bloomingtalk.theme.AppTopBarWithTitle
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.getStoredText
import events.UiEvent

/**
 * Vertical space between the search field and the list area.
 */
private val LIST_TOP_GAP: Dp = 16.dp

/**
 * Corner radius shared by the card background and both shadow paths, so the shadow outline matches
 * the card.
 */
private val CARD_RADIUS: Dp = 12.dp

/**
 * Shadow color for both paths; the pre-28 path divides its alpha across the rings rather than
 * using it per ring.
 */
private val CARD_SHADOW_COLOR: Color = Color(0x14000000)
private val CARD_SHADOW_BLUR: Dp = 16.dp

// API 28 미만 대체 그림자에서 겹쳐 그리는 링 개수
private const val CARD_SHADOW_FALLBACK_LAYERS = 8

// 리스트 배경에 깔리는 반투명 wash 알파
private const val LIST_WASH_ALPHA = 0.5f

val LIST_TOP_FADE: Dp = 20.dp

@Composable
fun ArtistMembershipListScreen(
    state: ArtistMembershipListState,
    onIntent: (UiEvent) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxSize().background(AppColors2.white).navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Stored texts that resolve to null fall back to an empty string here and at every other
        // getStoredText call.
        AppTopBarWithTitle(title = getStoredText(context, "Me", "me_title_3") ?: "", onBack = onBack)
        // The field is controlled: it shows state.query and only dispatches SetQuery, so typed
        // text appears only once the state holder emits a new query.
        AppInput(
            value = state.query,
            onValueChange = { onIntent(UiEvent.SetQuery(it)) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            placeholder = getStoredText(context, "Me", "me_placeholder_1") ?: "",
            cursorColor = AppColors2.coolGrey600,
            shape = RoundedCornerShape(50),
            contentPadding = PaddingValues(start = 16.dp, top = 10.dp, end = 12.dp, bottom = 10.dp),
            leadingIcon = {
                Icon(
                    imageVector = Icons.Outlined.Search,
                    contentDescription = null,
                    tint = AppColors2.coolGrey800,
                    modifier = Modifier.size(16.dp),
                )
            },
        )
        Spacer(Modifier.height(LIST_TOP_GAP))

        // The spinner and the list both take weight(1f), so either one fills the height left under
        // the search field and top gap.
        if (state.isLoading) {
            Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColors2.primary600)
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxWidth().weight(1f)
                    .background(AppColors2.coolGrey50.copy(alpha = LIST_WASH_ALPHA)),
                contentPadding = PaddingValues(bottom = 30.dp),
            ) {
                // This 68dp colored band is the first list item in both the empty and non-empty
                // cases, so it scrolls away with the content.
                item { Spacer(Modifier.fillMaxWidth().height(68.dp).background(AppColors2.primary200)) }
                // The empty message depends on the query: one text when the query is blank and
                // another when a non-blank search matched nothing.
                if (state.filteredArtists.isEmpty()) {
                    item {
                        val searchNullText = getStoredText(
                            context,
                            "Me",
                            if (state.query.isBlank()) "me_search_text_1" else "me_search_text_2"
                        ) ?: ""
                        Text(
                            text = searchNullText,
                            modifier = Modifier.fillMaxWidth().padding(start = 40.dp, top = 40.dp, end = 40.dp),
                            style = AppTypography.body,
                            color = AppColors2.coolGrey800,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                // Items are keyed by artist id, so ids must be unique within filteredArtists;
                // Compose lazy lists reject duplicate keys.
                items(state.filteredArtists, key = { it.id }) { artist ->
                    MembershipArtistCard(
                        artist = artist,
                        onClickSubscribe = {
                            onIntent(UiEvent.ClickSubscribe(artist))
                        },
                    )
                }
            }
        }
    }
}

@Composable
fun MembershipArtistCard(artist: MembershipSuggestionModel, onClickSubscribe: () -> Unit) {
    val context = LocalContext.current
    // The same shape clips the white background; the shadow computes its own matching corners from
    // CARD_RADIUS.
    val shape = RoundedCornerShape(CARD_RADIUS)
    // Modifier order matters: the outer padding leaves a margin for the shadow to spread into. The
    // shadow and white background are then drawn over the same bounds. Only the inner padding
    // insets the content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp)
            .withCardShadow()
            .background(AppColors2.white, shape)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The subscription image is preferred, and the profile image is used only when it is null.
        AppAvatar(url = artist.subscriptionImage ?: artist.profileImage, size = 54.dp)
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = artist.name,
                style = AppTypography.heading5.copy(fontWeight = AppTypography.localizedFontWeight),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = AppColors2.coolGrey1500,
            )
            // The plan line is omitted entirely when productName is null, leaving only the name
            // centered beside the avatar.
            artist.productName?.let { plan ->
                Text(
                    text = plan,
                    style = AppTypography.subtext,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = AppColors2.coolGrey1000,
                )
            }
        }
        // The button only calls the card's callback; the screen turns that into ClickSubscribe for
        // this artist.
        AppButton(
            text = getStoredText(context, "Me", "me_cta_2") ?: "",
            onClick = onClickSubscribe,
            variant = ButtonVariant.Default,
            textStyle = AppTypography.body,
            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
        )
    }
}

/**
 * Draws a rounded shadow behind the card's own bounds. drawWithCache builds the pixel values and
 * paint once per size or density change, not on every frame.
 */
private fun Modifier.withCardShadow(): Modifier =
    drawWithCache {
        val radiusPx = CARD_RADIUS.toPx()
        val shadowPx = CARD_SHADOW_BLUR.toPx()
        // Blurred paint via BlurMaskFilter is used only on API 28 (P) and later; older versions
        // take the ring fallback below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // A framework Paint is needed because the blur mask filter is set on the native paint
            // and drawn on the native canvas.
            val shadowPaint = androidx.compose.ui.graphics.Paint().asFrameworkPaint().apply {
                color = CARD_SHADOW_COLOR.toArgb()
                maskFilter = BlurMaskFilter(shadowPx, BlurMaskFilter.Blur.NORMAL)
            }
            // The rect covers exactly the card bounds, and the blur radius lets the shadow bleed
            // outward by roughly shadowPx.
            onDrawBehind {
                drawIntoCanvas { canvas ->
                    canvas.nativeCanvas.drawRoundRect(
                        0f, 0f, size.width, size.height, radiusPx, radiusPx, shadowPaint,
                    )
                }
            }
        } else {
            // API 28 미만: 알파를 레이어 수로 나눈 링을 바깥으로 겹쳐 그려 그림자를 흉내낸다.
            val ringColor = CARD_SHADOW_COLOR.copy(alpha = CARD_SHADOW_COLOR.alpha / CARD_SHADOW_FALLBACK_LAYERS)
            // Rings grow outward, and each adds a fraction of the shadow alpha, so overlap is
            // densest at the card edge and fades outward.
            onDrawBehind {
                for (ring in 1..CARD_SHADOW_FALLBACK_LAYERS) {
                    // Example: at density 2, shadowPx is 32, so the rings extend 4, 8, ... 32 px
                    // beyond the card, one ring per step of shadowPx divided by the layer count.
                    val inset = shadowPx * ring / CARD_SHADOW_FALLBACK_LAYERS
                    // Each ring is offset by -inset and grows by 2 * inset per axis so it stays
                    // centered. Its corner radius also grows by inset to keep the curve parallel
                    // to the card's.
                    drawRoundRect(
                        color = ringColor,
                        topLeft = Offset(-inset, -inset),
                        size = Size(size.width + 2 * inset, size.height + 2 * inset),
                        cornerRadius = CornerRadius(radiusPx + inset),
                    )
                }
            }
        }
    }
