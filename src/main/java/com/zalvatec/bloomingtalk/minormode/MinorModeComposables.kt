/*
 * Holds reusable composable lambdas for the minor-mode screens: a back icon and a no-op slot
 * filler.
 */
package com.zalvatec.bloomingtalk.minormode

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.R

object MinorModeComposables {

    val backIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_back_button),
            contentDescription = "Back",
        )
    }

    /**
     * Draws nothing, for optional slots left empty.
     */
    val placeholderLambda: @Composable () -> Unit = {}
}
