/*
 * Holds two static composable lambdas: one emits nothing, the other draws the back-button drawable
 * as an Icon with content description "Back".
 */
package com.zalvatec.bloomingtalk.minormode

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.R

internal object ComposableSingletonsMinorModeActivityKt {
    @JvmStatic
    val lambda1: @Composable () -> Unit = { }

    @JvmStatic
    val lambda2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_back_button),
            contentDescription = "Back"
        )
    }
}
