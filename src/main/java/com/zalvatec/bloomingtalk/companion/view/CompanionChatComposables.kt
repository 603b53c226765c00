/*
 * Holds a reusable composable that draws the companion memory icon from a drawable resource, with
 * "Memory" as its accessibility description.
 */
package com.zalvatec.bloomingtalk.companion.view

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.DrawableResources

object CompanionChatComposables {

    // Memory icon
    val memoryIconComposable: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = DrawableResources.ic_companion_memory),
            contentDescription = "Memory"
        )
    }
}
