package com.zalvatec.bloomingtalk.memory.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * 单条 Memory 行在拖拽释放后决定 reveal 还是 close。
 *
 * @param offsetX 当前行的横向偏移动画状态。
 * @param maxReveal 单条记忆可滑开的最大距离。
 * @param velocity 拖拽释放时的速度。
 */
internal class MemoryRowSwipeSettle(
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val maxReveal: Float,
    private val velocity: Float
) {
    /**
     * 执行 reveal/close 动画。
     */
    suspend fun run() {
        // Opens when dragged past half of maxReveal or released with velocity below -1000; e.g.
        // maxReveal 120 opens at any offset below -60.
        val target = if (
            offsetX.value < -maxReveal / 2 || velocity < -1_000f
        ) {
            -maxReveal
        } else {
            0f
        }
        offsetX.animateTo(target)
    }
}
