/*
 * Chooses the footer of the reacted-comments list from the detail state. It shows a centered
 * spinner while comments load, or a centered stored text when there are no reacted comments, or
 * nothing otherwise.
 */
package com.zalvatec.bloomingtalk.moment.detail.artist.view

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.moment.detail.ArtistMomentDetailState
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredValue

internal class LoadingOrEmptyItem(
    private val state: ArtistMomentDetailState,
    private val context: Context,
) {
    @Composable
    fun LazyItemScope.loadingOrEmptyContent() {
        // Loading is checked first, so the spinner shows even when reacted comments are empty.
        // When comments are present and not loading, this item emits no content.
        if (state.isLoadingComments) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(getFooterPadding()),
                contentAlignment = Alignment.Center,
            ) {
                // The spinner is drawn in the primary color with a 2 dp stroke and 2 dp of its own
                // padding inside the footer-padded box.
                CircularProgressIndicator(
                    modifier = Modifier.padding(2.dp),
                    color = AppColors.primary600,
                    strokeWidth = 2.dp,
                )
            }
        } else if (state.reactedComments.isEmpty()) {
            // The text is looked up among the stored values of the moments group, and a missing
            // value is rendered as empty text rather than passing null to Text.
            Text(
                text = getStoredValue(context, "moments", "moments_feed_text_10").orEmpty(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(getEmptyPadding()),
                color = AppColors.coolGrey1000,
                textAlign = TextAlign.Center,
                style = AppTypography.body,
            )
        }
    }
}
