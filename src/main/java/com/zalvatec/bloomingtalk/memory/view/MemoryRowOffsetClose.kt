/*
 * Suspends while it animates a card's horizontal offset back to 0, which closes the swiped row.
 */
package com.zalvatec.bloomingtalk.memory.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * 收起指定记忆行。
 *
 * @param offsetX 当前记忆卡片横向偏移动画
 */
internal class MemoryRowOffsetClose(
    private val offsetX: Animatable<Float, AnimationVector1D>
) {
    /**
     * 执行收起动画。
     */
    suspend fun run() {
        offsetX.animateTo(0f)
    }
}
