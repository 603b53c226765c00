/*
 * Resets a row's swipe offset to 0 by animating; a later animateTo or snapTo on the same
 * Animatable cancels it.
 */
package com.zalvatec.bloomingtalk.memory.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * 将单行 Memory 滑动偏移重置为 0。
 *
 * @param offsetX 当前行内容的横向偏移动画
 */
internal class MemoryRowResetOffsetOnce(
    private val offsetX: Animatable<Float, AnimationVector1D>
) {
    /**
     * 执行偏移重置动画。
     */
    suspend fun run() {
        offsetX.animateTo(0f)
    }
}
