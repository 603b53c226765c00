/*
 * Keeps one shared composable lambda that draws a grey close icon for use as a close button's
 * content; the null content description marks the icon as decorative for accessibility services.
 */
package com.zalvatec.bloomingtalk.memory.view

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppColors2

/**
 * As an object property, the lambda is created once and reused by every caller.
 */
internal object CloseIconLambda {
    // 닫기 버튼에 쓰는 24dp 닫기 아이콘
    val renderCloseIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = AppColors2.CoolGrey1500,
        )
    }
}
