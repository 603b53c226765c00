/*
 * Holds one shared composable lambda for the heart level-up dialog: a close icon drawn from the
 * ic_close resource and tinted AppColors.white, reused as a single instance rather than created on
 * each call.
 */
package com.zalvatec.bloomingtalk.dialogs

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors

internal object HeartLevelUpDialogSingletons {
    val CloseIcon = @Composable {
        Icon(
            painter = painterResource(DrawableResources.ic_close),
            contentDescription = "Close",
            tint = AppColors.white
        )
    }
}
