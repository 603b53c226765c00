/*
 * Holds a single composable lambda that draws the ic_close drawable as a white Icon described as
 * "Close". Every caller refers to the same lambda instance.
 */
package com.zalvatec.bloomingtalk.artistcontent.view

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2

internal object RenewalSubscriptionOverlaySingletons {
    val closeIconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableResources.ic_close),
            contentDescription = "Close",
            tint = AppColors2.white
        )
    }
}
