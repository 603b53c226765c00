/*
 * Supplies shared composable lambdas for the generate screen: a 16 dp gap for lazy lists and a
 * black back icon labelled for accessibility.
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

object ArtistFanGenerateComposables {
    /**
     * The LazyItemScope receiver lets this lambda be passed straight in as a lazy list item's
     * content.
     */
    val generateSpacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(16.dp))
    }

    val generateBackIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableResources.ic_back_button),
            contentDescription = "Back",
            tint = AppColors2.black
        )
    }
}
