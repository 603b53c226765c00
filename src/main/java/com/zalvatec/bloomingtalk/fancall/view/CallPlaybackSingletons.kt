/*
 * Holds one shared composable lambda that draws a white 24 dp close icon with no content
 * description, so callers can reuse the same instance.
 */
package com.zalvatec.bloomingtalk.fancall.view

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object CallPlaybackSingletons {
    val closeIconLambda: @Composable () -> Unit = {
        Icon(Icons.Default.Close, null, modifier = Modifier.size(24.dp), tint = Color.White)
    }
}
