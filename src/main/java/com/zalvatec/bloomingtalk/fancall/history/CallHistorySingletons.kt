/*
 * Supplies a ready-made Compose lazy-list item that draws a 24 dp spinner in the primary colour,
 * centred in a full-width box padded 16 dp on every side.
 */
package com.zalvatec.bloomingtalk.fancall.history

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppColors2

/** Loading indicator row for the call history list. */
internal object CallHistorySingletons {
    /**
     * Kept as one val on an object, so every use shares the same lambda instance when it is passed
     * as the content of a lazy-list item.
     */
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = AppColors2.Primary600,
            )
        }
    }
}
