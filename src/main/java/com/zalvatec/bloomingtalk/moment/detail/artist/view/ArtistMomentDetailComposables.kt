package com.zalvatec.bloomingtalk.moment.detail.artist.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppColors2

/**
 * Holds reusable Compose content for the artist moment detail screen.
 */
object ArtistMomentDetailComposables {

    /**
     * Inner object holding extension functions related to the loading item content.
     */
    object LoadingItemContent {
        /**
         * A centered progress indicator shown as an item of a lazy list.
         */
        @Composable
        fun LazyItemScope.renderLoadingItem() {
            // Full width is needed for the center alignment to place the indicator in the middle
            // of the list rather than at its start.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(footerPadding),
                contentAlignment = Alignment.Center
            ) {
                // Stroke width matches the inner padding.
                CircularProgressIndicator(
                    modifier = Modifier.padding(2.dp),
                    color = AppColors2.primary600,
                    strokeWidth = 2.dp
                )
            }
        }
    }

    // Created once so the same lambda instance is returned on every call.
    private val loadingIndicator: @Composable LazyItemScope.() -> Unit = {
        LoadingItemContent.run { renderLoadingItem() }
    }

    /**
     * Every caller receives the shared instance above, so it holds no per-call state and can be
     * passed straight to a lazy list item.
     */
    fun getLoadingIndicator(): @Composable LazyItemScope.() -> Unit = loadingIndicator
}
