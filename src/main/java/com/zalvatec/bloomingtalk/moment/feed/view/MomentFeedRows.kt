package com.zalvatec.bloomingtalk.moment.feed.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography

/** Top row of the feed: clears the status bar that the white strip of [MomentFeedScreen] covers. */
@Composable
internal fun header() {
    Box(modifier = Modifier.fillMaxWidth().windowInsetsPadding(WindowInsets.statusBars).padding(top = 12.dp))
}

/** Row shown while the next page loads. */
@Composable
internal fun loading() {
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = AppColors2.primary600, strokeWidth = 2.dp)
    }
}

/** Row shown when the feed has no moments. */
@Composable
internal fun empty() {
    Text(
        text = momentText("moments_feed_empty"),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 40.dp),
        color = AppColors2.coolGrey1000,
        textAlign = TextAlign.Center,
        style = AppTypography.body,
    )
}
