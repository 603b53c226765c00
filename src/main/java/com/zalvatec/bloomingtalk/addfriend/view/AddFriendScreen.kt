/*
 * Renders a screen for finding artists and sending add actions for them. It keeps no state of its
 * own: the query, loading flag and sorted artist list all come from AddFriendState, and every user
 * change goes back out through onIntent as an ArtistAction. Text typed into the header input
 * becomes SetQuery. The body shows a spinner while loading, or else a lazy list of rows. Each
 * row's add button becomes ClickAdd for that artist.
 */
package com.zalvatec.bloomingtalk.addfriend.view

import android.content.Context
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.artist.ArtistAction
import com.zalvatec.bloomingtalk.addfriend.state.AddFriendState
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppBackButton
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppInput
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.getStoredString
import app.model.ArtistSuggestionModel

/**
 * The input's value is read from state.query, so typed text appears only after the caller handles
 * SetQuery and passes back a new state.
 */
@Composable
fun AddFriendScreen(state: AddFriendState, onIntent: (ArtistAction) -> Unit, onBack: () -> Unit) {
    val context: Context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors2.white)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppBackButton(onClick = onBack)
            Spacer(Modifier.width(8.dp))
            // The placeholder is looked up by section and key at each recomposition; a missing
            // entry gives an empty placeholder rather than null.
            val queryHint = getStoredString(context, "dm", "dm_placeholder_1").orEmpty()
            // weight(1f) lets the field take whatever width is left in the row after the back
            // button and the 8dp spacer.
            AppInput(
                value = state.query,
                onValueChange = { onIntent(ArtistAction.SetQuery(it)) },
                placeholder = queryHint,
                modifier = Modifier.weight(1f),
                placeholderColor = AppColors2.coolGrey600,
                contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
                height = 40.dp,
                shape = RoundedCornerShape(50),
                leadingIcon = {
                    Icon(Icons.Filled.Search, contentDescription = null)
                },
            )
        }
        // While loading, the spinner replaces the whole list, including the empty-state message.
        if (state.isLoading) {
            // weight(1f) inside the outer Column makes the body fill all height below the header
            // row.
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = AppColors2.primary600)
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentPadding = PaddingValues(top = 20.dp, bottom = 30.dp)
            ) {
                // The empty message is added as a list item, so it scrolls with the list and gets
                // the same top and bottom content padding.
                if (state.sortedArtists.isEmpty()) {
                    item {
                        // isBlank treats a whitespace-only query such as "  " as no query, so it
                        // shows the moments text rather than the no-results dm text.
                        val emptyText = if (state.query.isBlank()) {
                            getStoredString(context, "moments", "moments_search_text_1").orEmpty()
                        } else {
                            getStoredString(context, "dm", "dm_search_text_1").orEmpty()
                        }
                        Text(
                            text = emptyText,
                            style = AppTypography.body,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 40.dp, top = 40.dp, end = 40.dp),
                            color = AppColors2.coolGrey800,
                            textAlign = TextAlign.Center
                        )
                    }
                }
                // Rows are keyed by artist id, so ids must be unique within the list, since
                // LazyColumn rejects duplicate keys. Stable keys keep each row's identity when the
                // sorted order changes.
                items(
                    state.sortedArtists,
                    key = { it.id }
                ) { artist ->
                    ArtistSuggestionRow(artist) { onIntent(ArtistAction.ClickAdd(artist)) }
                }
            }
        }
    }
}

/**
 * Shows one artist with avatar, name, optional bio line and an add button; the caller decides what
 * the button does.
 */
@Composable
private fun ArtistSuggestionRow(artist: ArtistSuggestionModel, onAddClick: () -> Unit) {
    val context: Context = LocalContext.current
    // Prefer the name in the current language, otherwise fall back to the first one.
    val subtitle = artist.bioTexts.firstOrNull { it.code == LocalizedStrings.currentLanguage() }?.value
        ?: artist.bioTexts.firstOrNull()?.value
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppAvatar(artist.profileImage, 54.dp)
        // weight(1f) gives the text column the width left over after the 54dp avatar and the
        // button. Both text lines are then cut to one line with an ellipsis.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = artist.name,
                color = AppColors2.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.title
            )
            // For bioTexts with codes en and ko, a current language of ko picks the ko value,
            // while fr falls back to the en value. An empty bioTexts list gives null, and this
            // line is skipped.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = AppColors2.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTypography.body
                )
            }
        }
        // If the label is missing, the button text is just "+ ".
        val addLabel = getStoredString(context, "dm", "dm_1_cta_1")
        AppButton(
            text = "+ " + (addLabel ?: ""),
            onClick = onAddClick,
            variant = ButtonVariant.Default,
            textStyle = AppTypography.body,
            contentPadding = PaddingValues(16.dp, 8.dp)
        )
    }
}
