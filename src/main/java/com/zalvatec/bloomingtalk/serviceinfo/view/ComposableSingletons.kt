/*
 * Keeps two fixed composable lambdas as shared values, one showing a translated settings label and
 * one drawing a back icon.
 */
package com.zalvatec.bloomingtalk.serviceinfo.view

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.component.TranslationText

object ComposableSingletons {
    object ServiceInfoActivityKt {
        /**
         * Shows the text looked up under this key in the "settings" translation file.
         */
        internal val lambda_1: @Composable () -> Unit = {
            TranslationText(
                file = "settings",
                key = "setting_1_label_18"
            )
        }
        /**
         * The "Back" content description is the text accessibility services read for this icon.
         */
        internal val lambda_2: @Composable () -> Unit = {
            Icon(
                painter = painterResource(id = R.drawable.ic_back_button),
                contentDescription = "Back"
            )
        }
    }
}
