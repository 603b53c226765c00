/*
 * Draws a centred circular progress spinner as a full-width row, using the theme's primary600
 * colour and a thin stroke.
 */
package com.zalvatec.bloomingtalk.artistdm

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppPalette

internal object LoadingIndicatorItem {
    @Composable
    fun RenderLoadingIndicator() {
        // Vertical padding of 18 dp around the 20 dp spinner makes the row about 56 dp tall (18 +
        // 20 + 18).
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 18.dp),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = AppPalette.primary600,
                strokeWidth = 2.dp,
            )
        }
    }
}
