/*
 * Derives an aspect ratio from a measured size only when no preferred ratio is given and both
 * sides are positive; otherwise ratio is left unchanged.
 */
package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size

internal class RatioUpdateCoroutine(
    private val preferredRatio: Float?,
    private val size: Size,
    private val ratio: MutableState<Float?>,
) {
    operator fun invoke() {
        if (
            preferredRatio == null &&
            size.width > 0f &&
            size.height > 0f
        ) {
            // The result is clamped to 9:16..16:9. Example: 1920x1080 gives 1.78 and is kept;
            // 300x1000 gives 0.3 and becomes 0.5625.
            ratio.value = (
                size.width / size.height
                ).coerceIn(9f / 16f, 16f / 9f)
        }
    }
}
