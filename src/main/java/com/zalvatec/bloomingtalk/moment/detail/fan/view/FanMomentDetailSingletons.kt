/*
 * Holds one shared composable for a lazy list item: a thin, centered progress spinner in the
 * primary color that spans the full width with ContentPadding around it.
 */
package com.zalvatec.bloomingtalk.moment.detail.fan.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppColors2

// 목록 하단 로딩 인디케이터 item.
internal object FanMomentDetailSingletons {
    /**
     * Kept as a single val on an object so every use passes the same lambda instance instead of
     * building a new one.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(ContentPadding),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.padding(2.dp),
                color = AppColors2.primary600,
                strokeWidth = 2.dp,
            )
        }
    }
}
