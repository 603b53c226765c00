/*
 * Renders the call search screen from a CallSearchState and reports user actions through an
 * onIntent callback. CallSearchScreen lays out a back button and a query field at the top. Below
 * them it shows one of three bodies: a spinner while loading, a no-results message when a
 * non-blank query matched nothing, or a lazy list of artists. CallArtistRow draws each list entry,
 * and CallActionButton builds that entry's voice and video buttons. Nothing here changes state;
 * every action becomes a SearchIntent, so the caller owns the state and must pass back a new
 * CallSearchState to update the screen.
 */
package com.zalvatec.bloomingtalk.fancall.search.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.model.CallArtistModel
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.fancall.search.state.CallSearchState
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppBackButton
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppInput
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.getLocalizedString
import com.zalvatec.bloomingtalk.fancall.search.intent.CallSearchIntent as SearchIntent

/**
 * Sizes shared by the artist rows. The 20dp icon sits centred in the 40dp circular button, which
 * leaves a 10dp margin on each side.
 */
private val AVATAR_SIZE = 54.dp
private val ACTION_BUTTON_SIZE = 40.dp
private val ACTION_ICON_SIZE = 20.dp
private val NAME_BIO_GAP = 4.dp

/**
 * Circular icon button for a call action. The Box does the clipping and background, so the round
 * backdrop stays visible even when enabled is false. The IconButton fills the Box, so the whole
 * circle is clickable. The icon has no content description.
 */
@Composable
private fun CallActionButton(
    iconRes: Int,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier =
            Modifier
                .size(ACTION_BUTTON_SIZE)
                .clip(CircleShape)
                .background(AppColors.actionBackground),
        contentAlignment = Alignment.Center,
    ) {
        IconButton(
            onClick = onClick,
            modifier = Modifier.fillMaxSize(),
            enabled = enabled,
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(ACTION_ICON_SIZE),
                tint = AppColors.primary600,
            )
        }
    }
}

/**
 * One artist entry. Both texts are cut to one line with an ellipsis, and the Column takes weight
 * 1f, so a long name shrinks instead of pushing the call buttons off the row. isPreparing disables
 * both buttons together.
 */
@Composable
private fun CallArtistRow(
    artist: CallArtistModel,
    isPreparing: Boolean,
    isVideoCallAvailable: Boolean,
    onVoiceCall: () -> Unit,
    onVideoCall: () -> Unit,
) {
    // Falls back to the artist name when there is no bio for the current language
    val bio =
        artist.getBioText(LocalizedStrings.getLanguageCode())?.takeIf { it.isNotBlank() }
            ?: artist.name

    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppAvatar(
            artist.displayImage,
            AVATAR_SIZE,
            placeholder = DrawableResources.ic_user_img_small,
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(NAME_BIO_GAP),
        ) {
            Text(
                text = artist.name,
                color = AppColors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.title,
            )
            Text(
                text = bio,
                color = AppColors.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.body,
            )
        }
        // The voice button depends only on the artist's own voice-call flag.
        if (artist.useVoice) {
            CallActionButton(DrawableResources.ic_call_filled, !isPreparing, onVoiceCall)
        }
        // The video button needs both the artist's flag and the screen-wide isVideoCallAvailable.
        // Passing false hides video on every row, and an artist with neither flag shows only the
        // avatar and text.
        if (artist.useVideoCall && isVideoCallAvailable) {
            CallActionButton(DrawableResources.ic_video_filled, !isPreparing, onVideoCall)
        }
    }
}

/**
 * The field displays state.query exactly as given, and each edit is sent as SearchQueryChanged.
 * The text therefore updates only after the caller supplies a state that holds the new query.
 */
@Composable
public fun CallSearchScreen(
    state: CallSearchState,
    isVideoCallAvailable: Boolean,
    onIntent: (SearchIntent) -> Unit,
    onBack: () -> Unit,
) {
    // The context is used only for getLocalizedString lookups of the placeholder and the
    // empty-result text.
    val context = LocalContext.current

    // Background comes before the bar paddings, so white fills behind the status and navigation
    // bars while the content stays inside them.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(AppColors.white)
                .statusBarsPadding()
                .navigationBarsPadding(),
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(end = 16.dp, top = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppBackButton(onBack)
            Spacer(modifier = Modifier.width(8.dp))
            // An empty string is used when the localized placeholder lookup returns null.
            // RoundedCornerShape(50) means 50 percent corners, which makes a pill shape at this
            // 40dp height.
            AppInput(
                value = state.query,
                onValueChange = { onIntent(SearchIntent.SetQuery(it)) },
                modifier = Modifier.weight(1f),
                placeholder = getLocalizedString(context, "call", "call_placeholder_1") ?: "",
                placeholderColor = AppColors.coolGrey600,
                shape = RoundedCornerShape(50),
                contentPadding =
                    PaddingValues(
                        start = 16.dp,
                        end = 12.dp,
                        top = 8.dp,
                        bottom = 8.dp,
                    ),
                height = 40.dp,
                leadingIcon = {
                    Icon(
                        painter = painterResource(DrawableResources.ic_search),
                        contentDescription = null,
                    )
                },
            )
        }

        // The branches are checked in order, and loading takes priority, so an empty result is
        // never shown as no results while a search is running. Every branch uses weight(1f) to
        // fill the space below the header.
        if (state.isLoading) {
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = AppColors.primary600)
            }
        } else if (state.query.isNotBlank() && state.sortedArtists.isEmpty()) {
            // This needs a non-blank query and an empty list. A blank query with no artists falls
            // through to the else branch and renders an empty LazyColumn.
            Text(
                text = getLocalizedString(context, "call", "call_search_text_1") ?: "",
                modifier = Modifier.fillMaxWidth().weight(1f).padding(start = 40.dp, end = 40.dp, top = 40.dp),
                textAlign = TextAlign.Center,
                color = AppColors.coolGrey800,
                style = AppTypography.body,
            )
        } else {
            // Artists appear in the order of state.sortedArtists, with no sorting done here. The
            // 30dp bottom padding leaves space after the last row.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentPadding = PaddingValues(top = 12.dp, bottom = 30.dp),
            ) {
                // Artist list
                val artists = state.sortedArtists
                // Keying rows by artist id keeps each row's identity when the list changes. Ids
                // must be unique, because LazyColumn rejects duplicate keys at runtime.
                items(
                    artists,
                    key = { it.id },
                ) { artist ->
                    val isPreparing = state.preparingArtistId == artist.id

                    // Only the row whose id equals preparingArtistId has its buttons disabled. For
                    // example, if preparingArtistId matches artist 7, row 7 is disabled and all
                    // other rows stay enabled. Each callback captures its row's artist, so the
                    // intent carries the whole model.
                    CallArtistRow(
                        artist = artist,
                        isPreparing = isPreparing,
                        isVideoCallAvailable = isVideoCallAvailable,
                        onVoiceCall = { onIntent(SearchIntent.StartCall(artist)) },
                        onVideoCall = { onIntent(SearchIntent.StartVideoCall(artist)) },
                    )
                }
            }
        }
    }
}
