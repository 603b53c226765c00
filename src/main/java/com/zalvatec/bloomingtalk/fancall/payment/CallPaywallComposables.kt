/*
 * Holds two composable lambdas for the call paywall: a wrapper that passes the loading overlay to
 * AppTheme, and the overlay itself, a dimmed full-screen box with a centred spinner.
 */
package com.zalvatec.bloomingtalk.fancall.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTheme

/**
 * Composable lambdas used by the call paywall host.
 */
@Suppress("UNUSED")
object CallPaywallComposables {
    val paywallLambda: @Composable () -> Unit = {
        AppTheme(loadingLambda)
    }

    /**
     * The empty click handler absorbs taps, so content under the 30% black scrim can't be touched
     * while loading.
     */
    val loadingLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = AppColors.black.copy(alpha = 0.3f))
                .clickable { },
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = AppColors.white)
        }
    }
}
