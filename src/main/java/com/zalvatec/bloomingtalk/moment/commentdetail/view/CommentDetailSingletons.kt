/*
 * Keeps two composable lambdas in an object so each is built once and the same instance is reused
 * on every call. The item lambda passes the progress lambda as the footer of a CardSlotEntry.
 */
package com.zalvatec.bloomingtalk.moment.commentdetail.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppColors2

internal object CommentDetailSingletons {
    val progressLambda: @Composable () -> Unit =
        @Composable {
            Box(
                modifier = Modifier.fillMaxWidth().padding(getFooterPadding()),
                contentAlignment = Alignment.Center,
            ) {
                // Height is fixed at 20dp so the spinner stays small inside the footer, while the
                // full-width Box keeps it centred.
                CircularProgressIndicator(
                    modifier = Modifier.height(20.dp),
                    color = AppColors2.getPrimary600(),
                    strokeWidth = 2.dp,
                )
            }
        }
    /**
     * LazyItemScope is the receiver, so this can be passed directly as a lazy list item's content.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit =
        {
            CardSlotEntry(isLikeButtonVisible = false, isMoreButtonVisible = true, footer = progressLambda)
        }
}
