/*
 * Holds two shared composable lambdas for the answer screen: a black close icon with an accessible
 * label and a decorative mention icon. They are created once and reused by each caller.
 */
package com.zalvatec.bloomingtalk.qna

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2

object ArtistFanAnswerComposables {
    val answerCloseIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableResources.ic_close),
            contentDescription = "Close",
            tint = AppColors2.black
        )
    }

    /**
     * Color.Unspecified keeps the drawable's own colors, and a null description marks the icon as
     * decorative for accessibility.
     */
    val answerMentionIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableResources.ic_mention_transparent),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}
