/*
 * Holds composable lambdas for the profile view screen: a translated settings label and two
 * drawable icons. As object properties, each lambda is built once and then shared.
 */
package com.zalvatec.bloomingtalk.profile.view

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.component.TranslationText

object ComposableSingletonsProfileViewScreenKt {
    internal val lambda_1: @Composable () -> Unit = {
        TranslationText(
            file = "settings",
            key = "setting_1_label_2"
        )
    }

    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.drawable.ic_back_button),
            contentDescription = "Back"
        )
    }

    /**
     * With no tint given, Icon draws this drawable in the current content color.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.drawable.ic_edit_profile),
            contentDescription = "Edit"
        )
    }
}
