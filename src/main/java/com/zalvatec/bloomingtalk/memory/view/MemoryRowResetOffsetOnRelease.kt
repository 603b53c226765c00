/*
 * Animates a memory card's horizontal offset back to 0 with the default spring, suspending until
 * it finishes or is interrupted.
 */
package com.zalvatec.bloomingtalk.memory.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * 把 Memory 单行的偏移动画重置回 0。
 *
 * @param offsetX 当前记忆卡片的水平偏移动画
 */
internal class MemoryRowResetOffsetOnRelease(
    private val offsetX: Animatable<Float, AnimationVector1D>
) {
    /**
     * 执行重置动画。
     */
    suspend fun run() {
        offsetX.animateTo(0f)
    }
}
