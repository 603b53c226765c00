/*
 * Builds a composable lambda, run as an extension on AnimatedVisibilityScope, that stacks the logo
 * image 18.dp above an h3 heading. The heading's text comes from fanText, using the onboarding
 * file and one key.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.h3

internal object BlissStartScreenComposables {
    // Logo with the onboarding caption, shown inside an AnimatedVisibility block
    val composable: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(18.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // The null content description leaves the logo without an accessibility label.
            Image(painterResource(DrawableResources.ic_bliss_logo), null)
            h3(
                text = fanText(
                    fileName = "onboarding",
                    key = "onboarding_3_text_1",
                )
            )
        }
    }
}
