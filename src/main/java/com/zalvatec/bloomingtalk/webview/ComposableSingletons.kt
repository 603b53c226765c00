/*
 * Keeps one shared composable lambda that draws the back-button drawable as an icon, so screens
 * reuse it instead of building their own.
 */
package com.zalvatec.bloomingtalk.webview

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.R

internal object ComposableSingletons {
    // Back arrow icon shown in the web view screen's top bar
    val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_back_button),
            contentDescription = "Back",
        )
    }
}
