/*
 * Holds composable lambdas as single shared instances for the congratulations dialog, a grey close
 * icon and a no-op content slot, so callers reuse the same objects instead of creating new
 * lambdas.
 */
package com.zalvatec.bloomingtalk.dialogs

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.DrawableResources

internal object CongratulationsDialogSingletons {
    val CloseIcon = @Composable {
        Icon(
            painter = painterResource(DrawableResources.ic_close),
            contentDescription = "Close",
            tint = Color(0xFF9E9E9E)
        )
    }
    val EmptyLambda = @Composable {}
}
