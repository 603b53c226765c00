/*
 * Keeps one shared composable lambda that draws the close icon in the primary colour, so notice
 * popups can pass it into any slot that takes icon content.
 */
package com.zalvatec.bloomingtalk.notice

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors

object NoticePopupLambdas {
    
    /**
     * 닫기 아이콘 lambda
     */
    val closeIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = DrawableResources.ic_close),
            contentDescription = "Close",
            tint = AppColors.primary
        )
    }
}
