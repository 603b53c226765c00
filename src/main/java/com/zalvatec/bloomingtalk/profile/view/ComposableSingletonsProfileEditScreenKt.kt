/*
 * Holds composable content lambdas for the profile edit screen: translated text looked up by file
 * and key, and drawable icons. Each lambda is a property of an object, so it is created once and
 * the same instance is returned on every read.
 */
package com.zalvatec.bloomingtalk.profile.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.component.TranslationText

object ComposableSingletonsProfileEditScreenKt {
    internal val lambda_1: @Composable () -> Unit = {
        TranslationText(
            file = "settings",
            key = "setting_profile_2_title_1"
        )
    }

    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.drawable.ic_back_button),
            contentDescription = "Back"
        )
    }

    /**
     * Color.Unspecified turns off tinting, so the drawable keeps its own colors instead of taking
     * the current content color.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.drawable.ic_profile_change),
            contentDescription = "Edit",
            tint = Color.Unspecified
        )
    }

    /**
     * The RowScope receiver limits this lambda to slots that expect Row content.
     */
    internal val lambda_4: @Composable RowScope.() -> Unit = {
        TranslationText(
            file = "settings",
            key = "setting_profile_2_cta_2",
            textColor = colorResource(id = R.color.white)
        )
    }
}
