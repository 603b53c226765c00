/*
 * Animates lift to 1 over a 300 ms tween and only then sets covered to false.
 */
package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

internal class LiftAnimationCoroutine(
    private val lift: Animatable<Float, AnimationVector1D>,
    private val covered: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        lift.animateTo(1f, animationSpec = tween(300))
        // This is not reached when the animation is cancelled, because animateTo then throws, so
        // covered stays true.
        covered.value = false
    }
}
