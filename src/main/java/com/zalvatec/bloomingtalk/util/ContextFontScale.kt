package com.zalvatec.bloomingtalk.util

import android.content.Context
import android.content.res.Configuration

/**
 * 시스템 글씨 크기 설정과 무관하게 항상 기본 크기로 고정된 컨텍스트를 반환.
 */
fun Context.withDefaultFontScale(): Context {
    // Copied so the receiver's own configuration is left unchanged.
    val config = Configuration(resources.configuration).apply { fontScale = 1f }
    return createConfigurationContext(config)
}
