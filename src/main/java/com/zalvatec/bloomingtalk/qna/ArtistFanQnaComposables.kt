/*
 * Supplies shared composable lambdas for the fan Q&A screen, the same as the generate screen's: a
 * 16 dp lazy list gap and a black, labelled back icon.
 */
package com.zalvatec.bloomingtalk.qna

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2

object ArtistFanQnaComposables {
    /**
     * It is typed with a LazyItemScope receiver, so it fits directly as the content of a lazy list
     * item.
     */
    val artistFanSpacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(16.dp))
    }

    val artistFanBackIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableResources.ic_back_button),
            contentDescription = "Back",
            tint = AppColors2.black
        )
    }
}
