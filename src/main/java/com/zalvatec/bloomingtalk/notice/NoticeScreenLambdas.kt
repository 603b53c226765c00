/*
 * Supplies a ready-made lazy-list row that shows a progress spinner centred across the full width.
 */
package com.zalvatec.bloomingtalk.notice

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppColors

/**
 * The lambda is typed as a LazyItemScope extension, so it can be passed straight as the content of
 * an item call in a LazyColumn or LazyRow.
 */
object NoticeScreenLambdas {
    
    /**
     * 로딩 아이템 lambda
     */
    val loadingItemLambda: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The 16dp vertical padding gives the spinner room as a list row, and it is tinted
            // cool grey instead of the primary colour.
            CircularProgressIndicator(
                color = AppColors.coolGrey800
            )
        }
    }
}
