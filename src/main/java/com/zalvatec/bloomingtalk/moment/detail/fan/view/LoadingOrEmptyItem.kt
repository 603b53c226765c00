/*
 * Shows a centered progress spinner while comments are loading. Otherwise it shows a centered,
 * localized line of text across the full width. Both branches use the list's placeholder paddings.
 */
package com.zalvatec.bloomingtalk.moment.detail.fan.view

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.content.FanMomentDetailState
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString as localizedString

@Composable
internal fun LoadingOrEmptyItem(
    context: Context,
    state: FanMomentDetailState,
) {
    // Only the loading flag picks the branch. This item never checks whether any comments exist,
    // so the caller decides when to place it in the list.
    if (state.isLoadingComments) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(LoadingIndicatorPadding),
            contentAlignment = Alignment.Center
        ) {
            // The spinner's own 2 dp padding adds to the Box padding, which leaves a small margin
            // around the thin 2 dp stroke.
            CircularProgressIndicator(
                modifier = Modifier.padding(2.dp),
                color = AppColors2.primary600,
                strokeWidth = 2.dp
            )
        }
    } else {
        // If the string lookup returns null, the text falls back to an empty string, so the Text
        // still takes its padded, full-width slot and the layout height stays stable.
        val text = context.localizedString("moments", "moments_feed_text_10") ?: ""
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(EmptyCommentsTextPadding),
            color = AppColors2.coolGrey1000,
            textAlign = TextAlign.Center,
            style = AppTypography.body
        )
    }
}
