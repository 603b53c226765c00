package com.zalvatec.bloomingtalk.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * 앱 전역 테마
 * M3 기본 라이트 색상 사용
 */
private val LightColorScheme = lightColorScheme()

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Every screen wrapped here gets the default Material 3 light colors.
    MaterialTheme(
        colorScheme = LightColorScheme,
        content = content
    )
}
