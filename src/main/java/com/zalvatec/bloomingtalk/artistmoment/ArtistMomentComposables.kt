/*
 * Holds one shared composable lambda for a lazy grid cell: a full-width box with 16dp padding that
 * centers a small spinner tinted with the app's primary color. Because it is a val on an object,
 * every grid that uses it gets the same lambda instance.
 */
package com.zalvatec.bloomingtalk.artistmoment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppColors2

internal object ArtistMomentComposables {
    // Grid item shown while more moments are loading.
    val loadingIndicatorLambda: @Composable LazyGridItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // At 20dp with a 2dp stroke, the spinner stays small inside the padded box, so the
            // cell remains short.
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = AppColors2.primary600,
                strokeWidth = 2.dp,
            )
        }
    }
}
