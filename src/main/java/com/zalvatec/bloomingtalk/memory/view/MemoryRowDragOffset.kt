package com.zalvatec.bloomingtalk.memory.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * 把横向拖拽增量写入 Memory offsetX 动画。
 *
 * 偏移结果会被约束在 [-maxReveal, 0] 之间。
 *
 * @param offsetX 当前行内容的横向偏移动画
 * @param delta 本次拖拽产生的横向增量
 * @param maxReveal 最大可滑开距离
 */
internal class MemoryRowDragOffset(
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val delta: Float,
    private val maxReveal: Float
) {
    /**
     * 执行偏移更新。
     */
    suspend fun run() {
        // Offsets stay non-positive: 0 is closed, -maxReveal fully open. E.g. maxReveal 120, value
        // -100, delta -50 gives -120.
        val next = (offsetX.value + delta).coerceIn(-maxReveal, 0f)
        // Snaps so the row tracks each drag delta without lag.
        offsetX.snapTo(next)
    }
}
